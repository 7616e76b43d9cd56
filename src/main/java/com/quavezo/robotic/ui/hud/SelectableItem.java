package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.AppUtil;

import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

/**
 * Adds a touch-selectable icon widget that shows a highlight while pressed and runs onClick when a
 * press is released. hitTestChildren claims the release and sets the pressed flag, onRelease
 * clears the flag and fires the click, and visitBuffer draws the overlay from that flag.
 */
public class SelectableItem extends IconWidget implements ReleaseListener {
	private boolean clicked;

	public SelectableItem(NinePatch background, Subtexture icon) {
		super(background, icon);
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		if (visibility == 0)
			return;
		super.visitBuffer(buffer);
		if (clicked)
			buffer.fillRect(x, y, getWidth(), getHeight(),
					Colors.colorA);
	}

	@Override
	public final boolean hitTestChildren(int x, int y, TouchState ts) {
		if (!isVisible())
			return false;
		// Any hit test on a visible item reports a hit, whether or not the release was claimed.
		boolean touched = true;
		if (ts.tryClaimRelease(this))
			clicked = true;
		return touched;
	}

	@Override
	public final void onRelease(boolean released, boolean cancelled) {
		clicked = false;
		// The pressed flag is cleared on every release, including cancelled ones. The click runs
		// only for a real release while the item is still visible.
		if (!released)
			return;
		if (!isVisible())
			return;
		if (AppUtil.gameView != null)
			AppUtil.gameView.playClick(1.0F);
		onClick();
	}

	/**
	 * A hook for subclasses, called after the click sound plays.
	 */
	protected void onClick() {
	}
}
