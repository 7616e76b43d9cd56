/*
 * A sprite that draws nothing and takes its size from the offset pass. It keeps the given width,
 * gets a height of one body-font line plus padding above and below, and sits at the left edge a
 * quarter of the way down.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.opengl.texture.font.BitmapFont;

public final class PanelWidget extends Sprite {
	private static final BitmapFont font = Textures.sprites.bodyFont;
	private int width, height, padding;

	{
		padding = Scaler.scale(2);
	}

	@Override
	public final void visitOffset(int width, int height) {
		this.width = width;
		this.height = font.getLineHeight() + 2 * padding;

		x = 0;
		// Here height is the parameter, not the field, so an 800 px area gives y = 200.
		y = height / 4;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {

	}
}
