/*
 * A text button that is never clickable and ignores press changes.
 */
package com.quavezo.robotic;

final class LabelButton extends TextButton {
	LabelButton(String text) {
		super(text);
	}

	@Override
	protected boolean isClickable() {
		return false;
	}

	@Override
	protected void onPressChanged(boolean pressed) {
	}
}
