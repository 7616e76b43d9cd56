/*
 * Wraps a background sprite in the theme's highlight texture with insets of 12 and 2, and draws
 * that texture stretched over the full widget bounds. Children still see each touch through the
 * superclass hit test, but the button always reports a hit.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Theme;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.engine.sprite.widget.WrapperWidget;

public final class ConfirmButton extends WrapperWidget {

	public ConfirmButton(Sprite background) {
		super(background, Theme.highlightTexture);

		setInsets(12, 2);
	}

	@Override
	protected final void drawTexture(DrawPipe pipe) {
		int width = getWidth();
		int height = getHeight();
		if (texture != null) {
			texture.drawWithFlags(pipe, x, y, width, height, this.visibility, true, false, true);
		}
	}

	@Override
	public final boolean hitTestChildren(int ex, int ey, TouchState touch) {
		super.hitTestChildren(ex, ey, touch);

		// The superclass result is ignored, so any touch routed here counts as consumed.
		return true;
	}
}
