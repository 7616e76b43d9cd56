/*
 * Draws a row of getCount() icons from left to right, where the first getActiveCount() are shown
 * normally. The remaining icons use the alternate icon when one was given, or else the main icon
 * tinted with tintColor. Subclasses supply both counts.
 */
package com.quavezo.robotic.ui.hud;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.sprite.Sprite;

public abstract class RepeatedIconRow extends Sprite {
	private Subtexture icon;
	private Subtexture altIcon;
	private int tintColor = -2145378272;

	public RepeatedIconRow(Subtexture icon) {
		this.icon = icon;
	}

	public RepeatedIconRow(Subtexture icon, Subtexture altIcon) {
		this(icon);
		this.altIcon = altIcon;
	}

	public int getSpacing() {
		return 2;
	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		int activeCount = getActiveCount();
		int spacing = getSpacing();
		int currentX = x;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			Subtexture icon = this.icon;
			int color = -1;
			if (i >= activeCount && altIcon != null) {
				icon = altIcon;
				color = -1;
			} else {
				// Inactive icons are tinted only when there is no alternate icon.
				color = i >= activeCount ? tintColor : -1;
			}
			int currentY = y;
			buffer.drawSubtextureAt(icon, currentX, currentY, color);
			// The step always uses the main icon's width, so an alternate icon of a different
			// width is placed on the same grid.
			currentX += this.icon.frameWidth + spacing;
		}
	}

	@Override
	public final int getHeight() {
		return icon.frameHeight;
	}

	@Override
	public final int getWidth() {
		int count = getCount();
		// For example, 3 icons 10 pixels wide with spacing 2 give 34. A count of 0 gives minus the
		// spacing.
		return count * icon.frameWidth + (count - 1) * getSpacing();
	}

	public abstract int getCount();

	public abstract int getActiveCount();
}
