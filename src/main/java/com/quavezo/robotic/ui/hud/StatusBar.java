/*
 * Wraps a content sprite in a padded bar that stretches its texture over the full size, using the
 * visibility value as the draw colour. It consumes every hit test routed to it.
 */
package com.quavezo.robotic.ui.hud;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.widget.WrapperWidget;

public final class StatusBar extends WrapperWidget {
	public StatusBar(Sprite content) {
		super(content, null);
		visibility = -1600085856;
		setPadding(2, 12);
	}

	@Override
	protected final void drawTexture(DrawPipe buffer) {
		int w = getWidth();
		int h = getHeight();
		if (texture != null)
			texture.drawWithFlags(buffer, x, y, w, h, visibility, false,
					true, true);
	}

	@Override
	public final boolean hitTestChildren(int i, int j, TouchState touchstate) {
		// The content still sees the touch, but the bar reports it as handled whatever the content
		// returned.
		super.hitTestChildren(i, j, touchstate);
		return true;
	}
}
