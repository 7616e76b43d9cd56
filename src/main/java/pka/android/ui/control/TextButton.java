/*
 * Sizes itself to the label's measured width and the font's line height plus the texture widget's
 * padding, and recomputes this whenever the label or texture changes. A hit while visible and
 * clickable sets the pressed flag and claims the release. The release clears the flag and, if
 * valid and still clickable, plays the click and calls onPressChanged, which does nothing unless
 * overridden.
 */
package pka.android.ui.control;

import com.quavezo.robotic.AppUtil;
import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ReleaseListener;
import pka.android.gesture.touch.TouchState;
import pka.android.engine.sprite.widget.TextureWidget;
import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * Button which has a label on it, drawn over a background nine-patch.
 */
public class TextButton extends TextureWidget implements ReleaseListener {
	protected int width;
	protected int height;
	protected String label;
	protected BitmapFont font;
	protected boolean pressed;
	protected int textColor = 0xFFFFFFFF;

	public TextButton(String text, BitmapFont font, NinePatch background) {
		label = text;
		this.font = font;
		setTexture(background);
		// Width and height are only computed in onTextureChanged, so it runs here to make them
		// valid before first layout.
		onTextureChanged();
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
	public final void onTextureChanged() {
		// Math.max keeps a negative measurement from shrinking the width below the horizontal
		// padding.
		width = Math.max(0, font.measureString(label)) + paddingLeft + paddingRight;
		height = font.getLineHeight() + paddingTop + paddingBottom;
	}

	public void setLabel(String label) {
		this.label = label;
		onTextureChanged();
	}

	@Override
	public final boolean hitTestChildren(int offsetX, int offsetY, TouchState touch) {
		boolean acquired = isVisible() && isClickable();
		if (acquired) {
			pressed = true;
			touch.tryClaimRelease(this);
		}
		return acquired;
	}

	@Override
	public final void onRelease(boolean valid, boolean handled) {
		pressed = false;
		if (valid && isClickable()) {
			if (AppUtil.gameView != null) {
				AppUtil.gameView.click();
			}
			onPressChanged(handled);
		}
	}

	protected boolean isClickable() {
		return true;
	}

	protected void onPressChanged(boolean handled) {

	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		drawTexture(buffer);
		if (isVisible()) {
			// The highlight also needs isClickable, so a button that turns unclickable while
			// pressed shows none.
			if (pressed && isClickable()) {
				buffer.fillRect(x, y, width, height, Colors.colorA);
			}
			font.drawString(buffer, x + paddingLeft, y + paddingTop, label, textColor);
		}
	}
}
