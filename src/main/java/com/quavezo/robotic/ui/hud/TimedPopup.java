/*
 * Shows one sprite centred in the popup's bounds and fades it out as an end time approaches. show
 * sets the content and end time, and visitBuffer derives an alpha from the time left.
 */
package com.quavezo.robotic.ui.hud;

import android.os.SystemClock;

import app.command.GameUtil;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;

public final class TimedPopup extends SizedSprite {
	public Sprite content;
	private long endTime;

	@Override
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		if (content == null)
			return;
		int time = (int) (endTime - SystemClock.uptimeMillis());
		if (time < 0)
			return;
		// Alpha is the remaining milliseconds divided by 300, so 150 ms left gives 0.5. Values
		// above 1 are passed to GameUtil.alphaFromFloat unchanged.
		float alpha = time / 300f;
		content.setVisibilityValue(GameUtil.alphaFromFloat(alpha));
		content.visitBuffer(buffer);
	}

	public final void show(Sprite newSprite) {
		content = newSprite;
		// Centring uses the popup's current position and size, so setSize and its position must be
		// set before show is called.
		content.setPosition(x + (width - content.getWidth()) / 2, y
				+ (height - content.getHeight()) / 2);
		endTime = SystemClock.uptimeMillis() + 2147483647L;
	}
}
