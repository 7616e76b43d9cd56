/*
 * Draws an optional nine-patch frame, then the press highlight, then an icon inset by four
 * margins. The widget's size is the icon's frame size plus those margins.
 */
package pka.android.ui.control;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

/**
 * A button with icon and border.
 */
public abstract class FramedIcon extends ClickableWidget {
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	private Subtexture icon;
	private NinePatch background;

	public FramedIcon(NinePatch background, Subtexture icon) {
		this.background = background;
		// Margins are copied from the nine-patch only when it is tiled; otherwise they stay zero
		// until set through the public fields.
		if (background != null && background.tiled) {
			this.marginLeft = background.left;
			this.marginTop = background.top;
			this.marginRight = background.right;
			this.marginBottom = background.bottom;
		}
		this.icon = icon;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		int width = getWidth();
		int height = getHeight();
		if (background != null) {
			background.draw(buffer, x, y, width, height, visibility);
		}
		centerIn(buffer);
		buffer.drawSubtexture(icon, x + marginLeft, y + marginTop);
	}

	@Override
	public final int getWidth() {
		// Example: left and right margins of 4 and 6 around a 32-pixel-wide icon give a width of
		// 42.
		return marginLeft + icon.frameWidth + marginRight;
	}

	@Override
	public final int getHeight() {
		return marginTop + icon.frameHeight + marginBottom;
	}
}
