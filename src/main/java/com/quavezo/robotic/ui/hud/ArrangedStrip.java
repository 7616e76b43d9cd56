/*
 * Draws a box layout of sprites with a thin line between neighbouring children. The separator runs
 * across the strip's full height or width, depending on the layout direction.
 */
package com.quavezo.robotic.ui.hud;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.layout.BoxLayout;

public class ArrangedStrip extends BoxLayout {
	public ArrangedStrip() {
		// Builds an empty strip, passing byte 0 to BoxLayout.
		super((byte) 0);
	}

	public ArrangedStrip(Sprite... children) {
		// Passes 21 and the children to BoxLayout, then switches the layout to vertical stacking.
		super(21, children);
		setVertical();
	}

	@Override
	protected final boolean hasSeparators() {
		return true;
	}

	/**
	 * Offsets the separator 10 pixels from the position BoxLayout supplies.
	 */
	@Override
	protected final void drawSeparator(DrawPipe buffer, int x, int y) {
		if (horizontal)
			buffer.fillRect(x + 10, y, 1, height, 1075847200);
		else
			buffer.fillRect(x, y + 10, width, 1, 1075847200);
	}
}
