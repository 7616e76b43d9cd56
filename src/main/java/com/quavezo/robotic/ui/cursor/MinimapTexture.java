/*
 * Paints the board into a 128 by 128 bitmap, one pixel per cell, and uploads it as the minimap
 * texture. The first tick paints every row. Each later tick repaints one row, cycling through the
 * board, and re-uploads once the summed deltas pass 1. drawRow also records how much of the
 * texture the board covers, which callers read through getScaleX and getScaleY.
 */
package com.quavezo.robotic.ui.cursor;

import android.graphics.Bitmap;
import android.graphics.Color;

import javax.microedition.khronos.opengles.GL10;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.DistanceField;
import com.quavezo.robotic.agent.tile.ExtendedTile;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.ui.Theme;
import engine.android.opengl.texture.BitmapTexture;
import pka.android.schedule.Tickable;
import pka.android.timing.IntervalTimer;

public final class MinimapTexture extends BitmapTexture implements Tickable {
	/**
	 * Indexed by a cell's elevation, so elevations must lie from 0 to 5; 0 gives black and skips
	 * every later colour check.
	 */
	private static final int[] colors = new int[] {
		Color.BLACK, Color.parseColor("#DDCD8A"), Color.parseColor("#7F5800"),
		Color.parseColor("#7F7F5F"), Color.parseColor("#AFAF8F"), Color.parseColor("#571300"),
	};
	/**
	 * The next row to paint; -1 means nothing is painted yet, so the next tick paints the whole
	 * map.
	 */
	private int currentRow = -1;
	private float timer;
	private IntervalTimer rowLock = new IntervalTimer();
	private float scaleX, scaleY;
	
	public MinimapTexture() {
		super(128, 128);
		// Nearest filtering keeps each cell a sharp square when the texture is stretched.
		minFilter = GL10.GL_NEAREST;
		magFilter = GL10.GL_NEAREST;
	}
		
	@Override public void recycleBitmap(Bitmap bitmap) {
	}
	
	// redraws the next row of the minimap
	private void drawRow() {
		TileGrid buildings = GameEngine.instance.buildings;
		short w = buildings.width, h = buildings.height;
		scaleX = w / (float) width;
		scaleY = h / (float) height;
		
		Bitmap texture = bitmap;
		int y = currentRow;
		// A row at or past the board height wraps to 0, so repeated calls sweep the board again
		// from the top.
		if (y >= h)
			y = currentRow = 0;
		
		DistanceField distances = GameEngine.instance.world.distanceField;
		// Without a mask the row is left as it is and currentRow does not advance.
		if (!distances.hasMask())
			return;
		
		for (int x = 0; x < w; x++) {
			int index = GameUtil.packHalves(x, y);
			int flags = buildings.getTileValue(index);
			byte mask = buildings.getElevation(index);
			ExtendedTile site = buildings.getTile(index);
			// Later checks override this base colour: saturated cells turn dark grey and owned
			// sites take an owner colour. A road code wins over both the owner colour and the
			// elevation colour.
			int color = colors[mask];
			if (mask != 0) {
				if (distances.isSaturated(index))
					color = 0xFF303030;
				else {
					if (site != null) {
						if (site.siteIndex != -1) {
                            color = Theme.lightColors[site.countPlayers().type];
                        } else if (site.player1 != 0) {
							color = Theme.lightColors[1];
                        } else if (site.player2 != 0) {
							color = Theme.lightColors[2];
                        }
					}
					if (CellBits.hasRoadCode(flags))
						color = 0xFF606060;
				}
			}
			texture.setPixel(x, y, color);
		}
		
		y++;
		currentRow = y;
	}
	
	@Override public void tick(float delta) {
		// The first tick paints every row before the first upload, so the minimap never shows a
		// half-drawn map.
		if (currentRow == -1) {
			currentRow = 0;
			TileGrid tiles = GameEngine.instance.buildings;
			for (int y = 0; y < tiles.height; y++)
				drawRow();
			markDirty();
			timer = 0;
		} else {
			rowLock.start();
			drawRow();
			rowLock.stop();
			
			timer += delta;
			// With deltas of 0.3 the upload happens on the fourth tick, when timer reaches 1.2.
			if (timer > 1) {
				markDirty();
				timer = 0;
			}
		}
	}

	/**
	 * Board width over texture width, for example 64 / 128 = 0.5; it serves as the right-hand
	 * texture coordinate.
	 */
	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
