/*
 * Draws a projectile flying from a worker to a target cell, or to a laborer's current cell, and
 * then its impact. init sets the timing and arc height. Each collectSprites call adds either the
 * arcing arrow or an impact frame to the sprite array and plays the matching sounds. renderAt
 * draws a trail from the positions saved on the arrow's last visible frame. isReachedBy tells when
 * the flight, plus any impact, has finished.
 */
package com.quavezo.robotic.worker2;

import com.quavezo.robotic.agent.GameEngine;
import app.command.GameUtil;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Renderer;
import com.quavezo.robotic.world.sprite.Sprite;
import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import pka.android.core.util.Rect;
import engine.android.opengl.texture.Subtexture;

public class WorkerSprite implements Renderer {

	/*=========================================================================
		Data fields
	=========================================================================*/

	private Worker worker;
	private Laborer laborer;
	private int start = -10000,
				cell,
				duration,
				screenX,
				screenY,
				slope,
				lastX,
				lastY,
				lastScreenX,
				lastScreenY,
				steps,
				threshold;

	private boolean wasVisible = false;

	private ArrowStyle style;


	/*=========================================================================
		Setup
	=========================================================================*/

	public void init(final int time, final int duration, final Worker worker, final int target, final Laborer laborer, final ArrowStyle style) {
		this.worker = worker;
		this.start = time;
		cell = target;
		this.laborer = laborer;
		this.duration = duration;
		// An impact style adds 100 ticks; for example, start 1000 and duration 400 with SMALL give
		// 1500.
		threshold = time + duration + (style == ArrowStyle.NONE ? 0 : 100);
		this.style = style;
		// The arc height grows with distance, at 30 per unit between the worker slot and the
		// target.
		slope = GameUtil.euclideanDistance(worker.slot, target) * 30;
	}

	public boolean isReachedBy(final int time) {
		return time >= threshold;
	}


	/*=========================================================================
		Drawing
	=========================================================================*/

	@Override
	public void renderWith(final DrawPipe pipe, final PathSearch pathing) {}

	@Override
	public void renderAt(final DrawPipe pipe, final int baseScreenX, final int baseScreenY) {
		// With steps 50, the remainder 4 gives dist 0 and active 46, so pieces are drawn at times
		// 46, 23 and 0 with j = 0, 3 and 6. Each piece is lower by j*j/3 and scaled by 1 + 0.2j,
		// and each interpolate call overwrites screenX and screenY.
		int i = steps % 23;
		int active = steps - i;
		int dist = i * 3 / 23;
		if (active > 0) {
			for (int k = 0; k < 6; k++) {
				interpolate(lastX, lastY, lastScreenX, lastScreenY, active);
				int j = k * 3 + dist;
				pipe.drawSubtextureScaled(Textures.Arrows.trail[j / 2], screenX, screenY + j * j / 3, 1 + j * 0.2f, -1);
				active -= 23;
				if (active < 0) {
					break;
				}
			}
		}
	}

	public int collectSprites(final Sprite[] array, int count, final PathSearch pathing, final Rect region) {
		final int time = GameEngine.instance.clientWorld.time;

		// compute target (x,y)
		final int endX, endY;
		// Without a laborer, the target is the fixed cell raised 39 pixels. An active laborer
		// replaces cell with its count and adds its yield offset, with x in the low 16 bits and y
		// in the high bits.
		if (laborer == null) {
			endX = pathing.unpackPixelX(cell);
			endY = pathing.cellAt(cell) - 39;
		} else {
			final int offset;
			if (laborer.active) {
				cell = laborer.getCount();
				assert cell != -268435457 : this + "  " + laborer;
				offset = laborer.computeYield(time, pathing);
			} else {
				offset = 0;
			}
			endX = pathing.unpackPixelX(cell) + (short) offset;
			endY = pathing.cellAt(cell) + (offset >> 16);
		}

		int t = time - start;
		int d = duration - t;
		if (d < 0) {
			if (style == ArrowStyle.NONE) {
				return count;
			}
			// The frame is chosen from ticks past arrival; with 5 frames, 40 ticks past gives 40 *
			// 5 / 100 = 2.
			int j = -d * style.frames.length / 100;
			Subtexture texture = style.frames[j];
			if (texture.isVisibleIn(endX, endY, region)) {
				array[count++].set(endX, endY, endY + 128, texture);
				// The impact sound plays only if the arrow was shown on the previous call, and
				// clearing wasVisible keeps it to one play.
				if (wasVisible) {
					style.sound.play();
				}
			}
			wasVisible = false;
		} else {
			int offset = worker.computeYield(time, pathing);
			final int startX = pathing.unpackPixelX(worker.slot) + (short) offset;
			final int startY = pathing.cellAt(worker.slot) + (offset >> 16);
			Subtexture impl = Textures.Arrows.arrow;

			interpolate(startX, startY, endX, endY, t);
			if (impl.isVisibleIn(screenX, screenY, region)) {
				array[count++].setFull(screenX, screenY, screenY + 64,
					impl, this, -1996546016);
				// wasVisible is set after every in-flight call whether or not the arrow is drawn,
				// so the fire sound plays only if the arrow is visible on the first in-flight
				// call.
				if (! wasVisible) {
					Sounds.fire.play();
				}
				lastX = startX;
				lastY = startY;
				lastScreenX = endX;
				lastScreenY = endY;
				steps = t;
			}
			wasVisible = true;
		}
		return count;
	}

	private void interpolate(final int startX, final int startY, final int endX, final int endY, final int time) {
		// This blends start to end linearly by time/duration and subtracts a parabola that peaks
		// at mid-flight; for duration 100, time 50 and slope 120, y rises by 50 * 50 * 120 / 10000
		// = 30 pixels. duration must be non-zero.
		final int remaining = duration - time;
		screenX = (remaining * startX + time * endX) / duration;
		screenY = (remaining * startY + time * endY) / duration -
				(remaining * time * slope / (duration * duration));
	}

	@Override
	public short getDepthOffset() {
		return -1;
	}

}
