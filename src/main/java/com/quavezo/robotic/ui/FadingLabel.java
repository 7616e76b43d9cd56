/*
 * Draws a text label over a stretched background rectangle whose alpha is eased for 300 ms after
 * each new text. setText starts the fade from the uptime clock, and visitBuffer advances it on
 * every frame.
 */
package com.quavezo.robotic.ui;

import android.os.SystemClock;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.ui.label.TextBlock;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.util.ColorUtil;

final class FadingLabel extends TextBlock {
	private long		fadeStart;
	private boolean	fading;

	FadingLabel(BitmapFont label) {
		super(null, label, -1);
	}

	@Override
	public void setText(CharSequence text) {
		// Compares references, not contents, so passing the same CharSequence object again keeps
		// the running fade, while an equal but distinct object restarts it.
		if (text != null && text != this.text) {
			this.fadeStart = SystemClock.uptimeMillis();
			this.fading = true;
		}
		super.setText(text);
	}

	@Override
	public void visitBuffer(DrawPipe gl) {
		if (text == null) return;
		int alpha = 0x76000000;
		if (fading) {
			int elapsed = (int) (SystemClock.uptimeMillis() - fadeStart);
			// Passes the elapsed fraction, so 150 ms gives 0.5; from 300 ms on, the flag clears
			// and the fixed alpha is used.
			if (elapsed < 300) alpha = ColorUtil.blend(alpha, elapsed / 300f);
			else fading = false;
		}
		Subtexture texture = Textures.Sprites.labelBackground;
		int left = this.x, bottom = this.y;
		int drawWidth = textures.measureString(text);
		drawWidth += this.offsetX * 2;
		int drawHeight = getHeight();
		// The background is the measured text width plus offsetX on both sides, and the label
		// height plus offsetY on both sides.
		gl.drawSubtextureRect(texture, left, bottom, drawWidth, drawHeight + offsetY * 2, alpha);
		super.visitBuffer(gl);
	}
}
