package com.quavezo.robotic.ui;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.worker.Laborer;

import pka.android.drawing.DrawPipe;
import pka.android.core.util.Rect;
import pka.android.core.direction.Countable;
import pka.android.sprite.SizedSprite;

/**
 * Draws a clipped view of the board centered on the cell packed in draw's count, shifted by a
 * laborer's work offset. It then frames the view and draws path overlays on top.
 */
public class ItemView extends SizedSprite {
	public Countable		  draw;
	private Rect		  clipRect = new Rect();
	/**
	 * Inset computed at construction, so Scaler's factor must be set before any ItemView is
	 * created.
	 */
	private int			  margin   = Scaler.scale(1);

	@Override
	final public void visitBuffer(DrawPipe gl) {
		if (draw == null) return;
		BoardRenderer map = GameEngine.instance.statTable;
		int item = draw.getCount();
		// -268435457 means no value
		if (item != -268435457) {
			int focusX = map.layout.unpackPixelX(item), focusY = map.layout.cellAt(item);
			if (draw instanceof Laborer) {
				Laborer laborer = (Laborer) draw;
				int dest = laborer.computeYieldWith(laborer.workProgress(GameEngine.instance.clientWorld.clock), map.layout,
						GameEngine.instance.clientWorld.grid.getBumpMask(item));
				if (dest != -268435457) {
					// low 16 bits hold the x offset, high 16 bits the y offset
					focusX += (short) dest;
					focusY += dest >> 16;
				}
			}
			int centerX = width / 2, centerY = height / 2;
			// Translating by minus this offset puts the focus point at the sprite's center, and
			// clipRect gives drawContent the same window in board coordinates.
			final int offX = focusX - centerX, offY = focusY - centerY;
			gl.pushClip(x + margin, y + margin, width - margin * 2, height - margin * 2);
			gl.pushState();
			gl.translateInt(x - offX, y - offY);
			clipRect.set(offX, offY, offX + width, offY + height);
			map.drawContent(gl, clipRect, false);
			// State and clip are popped in reverse order of their pushes so the pipe's stacks stay
			// balanced.
			gl.popState();
			gl.popClip();

			Theme.boardTexture.drawWithFlags(gl, x, y, width, height, -1, true, true, false);
			PathDrawer.drawSprite(gl, this);
		}
	}
}
