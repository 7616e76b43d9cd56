package com.quavezo.robotic.ui;

import pka.android.gesture.touch.TouchListener;

/**
 * Touch listener that fires its button's toggle once, on the first move after a press; ending the
 * touch only clears the press.
 */
final class ToggleListener implements TouchListener {
	private ToggleButton button;

	ToggleListener(ToggleButton button) {
		this.button = button;
	}

	@Override
	public void end() {
		button.pressed = false;
	}

	@Override
	public void move(float x, float y, int timeDelta, int dragX) {
		if (button.pressed) button.onToggle();
		button.pressed = false;
	}
}
