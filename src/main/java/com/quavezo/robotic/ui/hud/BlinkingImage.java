/*
 * Adds a checkable button that blinks for a time after it becomes visible and then stays drawn.
 * setVisible(true) restarts the clock, and visitBuffer uses the elapsed time to decide whether to
 * skip a frame.
 */
package com.quavezo.robotic.ui.hud;

import android.os.SystemClock;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

public class BlinkingImage extends CheckableButton {
	private long startTime;
	private int duration = 100000;
	private int interval = 200;

	public BlinkingImage(Subtexture subtexture) {
		super(subtexture);
	}

	/**
	 * Sets how many milliseconds after becoming visible the blinking lasts.
	 */
	public final void setDuration(int ms) {
		duration = ms;
	}

	@Override
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		// Only showing the button restarts the blink; hiding it leaves startTime unchanged.
		if (visible)
			startTime = SystemClock.uptimeMillis();
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		int time = (int) (SystemClock.uptimeMillis() - startTime);
		// The button is hidden during odd interval slots and drawn during even ones. With the 200
		// ms interval, 250 ms elapsed gives slot 1 (hidden) and 450 ms gives slot 2 (drawn). From
		// duration onward it is always drawn.
		if (time >= duration || time / interval % 2 != 1)
			super.visitBuffer(buffer);
	}
}
