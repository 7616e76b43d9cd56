/*
 * Renders a small 5x5 board preview in a widget 480 px wide. Edge faces run along two sides, floor
 * quads form a checkerboard, and an optional site model is drawn in the center, animated and
 * rotated by faceIndex. A static TileGrid and PathSearch turn packed cell coordinates into pixels,
 * so every instance shares the same layout. setDice supplies the model, and clicks do nothing.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.subtextures.SubtextureGroup;

public class DiceRoller extends ClickableWidget {
	/**
	 * This grid is static, so every DiceRoller projects through the same 5x5 grid.
	 */
	private static TileGrid boardElements = new TileGrid(5, 5);

	private static PathSearch mapCompass = new PathSearch(boardElements);

	private byte faceIndex;

	private Site diceModel;

	/**
	 * The initializer calls the overridden getHeight, so rowHeight is (Scaler.scale(10) + 320) / 6
	 * at construction and does not follow later changes to the scale factor.
	 */
	private int rowHeight = getHeight() / 6;

	@Override
	public final int getWidth() {
		return 480;
	}

	@Override
	public final int getHeight() {
		return Scaler.scale(10) + 320;
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		// All drawing below is in widget-local coordinates. The final translateInt undoes this
		// shift, so every path through the method must reach it.
		pipe.translateInt(x, y + rowHeight);

		// mod picks the rotated frame inside each group of four model textures.
		byte mod = GameEngine.instance.statTable.layout.rotateDir4(faceIndex);

		// Direction 1 draws the column at x=0, and direction 0 then draws the row at y=4.
		drawFaces(pipe, (byte) 1);
		drawFaces(pipe, (byte) 0);

		// The model sits on the center cell (2,2) of the 5x5 grid.
		final int position = GameUtil.packHalves(2, 2);

		for (int side = 0; side < 5; side++) {
			for (int i = 4; i >= 0; i--) {
				// (side + i) % 2 alternates between the first two subtextures, which gives a
				// checkerboard.
				pipe.drawQuad(RenderSetup.archTextures[1].subtextures[0][(side + i) % 2],
						mapCompass.adjustPixelX(i, side),
						mapCompass.toScreenY(i, side, (byte) 0));
			}

		}

		if (diceModel != null) {
			// Textures come in groups of four, and group 0 is skipped while animating. Example: 12
			// textures give frameCount 2, so deltaTime alternates between 1 and 2 every 10 ticks;
			// with mod 3 the index is 7 or 11.
			int frameCount = diceModel.textures.length / 4 - 1;
			int deltaTime = (frameCount <= 1) ? 0 : 1 + (GameEngine.instance.clientWorld.tick / 10 % frameCount);
			// A model with a single texture always uses it, whatever the rotation.
			int containing = diceModel.textures.length == 1 ? 0 : deltaTime * 4 + mod;
			SubtextureGroup bumpmap = diceModel.textures[containing];
			byte mask = diceModel.category;
			PathDrawer.drawPart(pipe, position, mod, mapCompass, this.visibility);
			PathDrawer.drawCell(pipe, mapCompass, position, mod, mask,
					this.visibility);
			bumpmap.render(pipe, mapCompass.unpackPixelX(position), mapCompass.unpackScreenY(position, (byte) 0));
		}

		pipe.translateInt(-x, -(y + rowHeight));
	}

	private static void drawFaces(DrawPipe pipe, byte dir) {
		for (int dy = 0; dy < 5; dy++) {
			// Direction 0 walks x from 4 down to 0 at y=4, and any other direction walks y from 0
			// to 4 at x=0.
			int packed = dir == 0 ? GameUtil.packHalves(5 - dy - 1, 4) : GameUtil.packHalves(0,
					dy);
			int px = mapCompass.unpackPixelX(packed);
			int py = mapCompass.unpackScreenY(packed, (byte) 0);
			// The face is chosen by mixing the packed cell (its high half plus packed * 7) modulo
			// the number of faces, so each cell keeps the same face on every frame.
			Subtexture subtexture = Textures.terrain.diceFaces[((packed >> 16) + packed * 7) % Textures.terrain.diceFaces.length];
			pipe.drawSubtexture(subtexture, px, py);
		}
	}

	public final void setDice(Site site, byte faceIndex) {
		this.faceIndex = faceIndex;
		this.diceModel = site;
	}

	@Override
	protected void onClick(boolean insideX) { }


}
