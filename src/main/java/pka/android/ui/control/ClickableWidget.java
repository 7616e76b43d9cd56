/*
 * Base for tappable sprites. A hit test claims the touch's release and marks the widget pressed.
 * The later release clears that flag and, if it is valid and the widget is still visible and
 * pressable, plays the game view's click and calls the subclass's onClick.
 */
package pka.android.ui.control;

import com.quavezo.robotic.AppUtil;
import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;

/**
 * Widget that changes color on press and handles clicks.
 */
public abstract class ClickableWidget extends Sprite implements ReleaseListener {
	protected boolean pressed;

	@Override
	public boolean hitTestChildren(int offsetX, int offsetY, TouchState touch) {
		// Visibility alone decides the return value, so a visible but unpressable widget still
		// reports the hit without claiming the release.
		boolean acquired = isVisible();
		if (acquired && isPressable()) {
			if (touch.tryClaimRelease(this)) {
				pressed = true;
			}
		}
		return acquired;
	}

	@Override
	public final void onRelease(boolean valid, boolean handled) {
		// Cleared on every release, valid or not, so the highlight from centerIn never sticks.
		pressed = false;
		if (valid && isVisible() && isPressable()) {
			if (AppUtil.gameView != null) {
				AppUtil.gameView.click();
			}
			onClick(handled);
		}
	}

	protected final void centerIn(DrawPipe buffer) {
		if (pressed) {
			buffer.fillRect(x, y, getWidth(), getHeight(), Colors.colorA);
		}
	}

	protected boolean isPressable() {
		return true;
	}

	protected abstract void onClick(boolean handled);
}
