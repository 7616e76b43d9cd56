/*
 * Lets the player mark one cell that carries their own traffic for demolition, and highlights that
 * cell each frame. onEnter clears the mark and shows the demolish prompt. onTap records a cell
 * only when the world reports the session side's traffic there, and tells the message factory
 * about the selection. draw drops the mark once that traffic is gone, and otherwise tints the
 * cell's tile.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

/**
 * A command tool that queues the demolition of one of the player's cells.
 */
public final class DemolishTool extends WrapperTool {
    /**
     * The marked cell, or -268435457 when nothing is marked. Both onEnter and draw reset it to
     * that value.
     */
    private int demolishPoint = -268435457;
	static private final CharSequence demolishMsg =
			AppUtil.resources.getString(R.string.tool_road_demolish);
    
    @Override
	protected final int getTitleRes() {
        return R.string.menu_demolish;
    }

	@Override
	public final Subtexture getTexture() {
		return Textures.Sprites.demolishIcon;
	}
	
	@Override
    public final void onEnter() {
		super.onEnter();
		demolishPoint = -268435457;
		showMessage(demolishMsg);
	}

    @Override
	public final void onTap(final int point, final boolean longTap) {
        // Taps on cells without the player's traffic are ignored and leave any earlier mark in
        // place.
        if( !getWorld().hasTraffic(point, getSession().type)) {
            return;
        }
        GameEngine.instance.messageFactory.onSelected(point);
        demolishPoint = point;
    }

    @Override
    public final void draw(final DrawPipe drawPipe, final PartRow[] screenRows,
			final PathSearch mapCamera) {
		super.draw(drawPipe, screenRows, mapCamera);
        if (demolishPoint != -268435457) {
            // The mark is checked again on every frame because the cell can lose its traffic after
            // the tap. Resetting the mark stops the highlight.
            if (!getWorld().hasTraffic(demolishPoint, getSession().type)) {
                demolishPoint = -268435457;
            } else {
                final int maskBits = GameUtil
                        .grayColor(GameUtil.pulse(250));
                // The tile is chosen by the cell's bump mask, rotated to the camera's view. The
                // tint is a gray built from GameUtil.pulse(250).
                byte tileSprite = mapCamera.rotateDirWrapped(getWorld()
						.getBumpMask(demolishPoint));
				drawPipe.drawSubtextureAt(Textures.TileSprites.tiles[tileSprite],
                        mapCamera.unpackPixelX(demolishPoint), mapCamera.cellAt(demolishPoint),
                        maskBits);
            }
        }
	}
}
