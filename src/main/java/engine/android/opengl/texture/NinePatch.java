package engine.android.opengl.texture;

import pka.android.drawing.DrawPipe;

/**
 * Special 9-patch drawable.
 * 
 * 
 */
public class NinePatch {
	/**
	 * Parts are a 3x3 grid in row order: 0-2 top-left, top, top-right; 3-5 left, center, right;
	 * 6-8 bottom-left, bottom, bottom-right. At least nine entries are required.
	 */
	private Subtexture[] parts;
	/** If 9-patch is tiled. */
	public boolean tiled;
	/** Number of pixels from left, which should not be stretched. */
	public int left;
	/** Number of pixels from right, which should not be stretched. */
	public int right;
	/** Number of pixels from top, which should not be stretched. */
	public int top;
	/** Number of pixels from bottom, which should not be stretched. */
	public int bottom;

	public NinePatch(Subtexture[] parts) {
		this.parts = parts;
	}

	public final void draw(DrawPipe d, int x, int y, int width, int height) {
		draw(d, x, y, width, height, -1);
	}

	/**
	 * Draws 9-patch with given coordinates. Patch will be resized to given
	 * width and height.
	 * 
	 * @param x
	 *            starting X coordinate on screen.
	 * @param y
	 *            starting Y coordinate on screen.
	 * @param width
	 *            width (in pixels) where 9-patch should be drawn.
	 * @param height
	 *            height (in pixels) where 9-patch should be drawn.
	 */
	public final void draw(DrawPipe d, int x, int y, int width, int height,
			int abgr) {

		// Border sizes come from the part subtextures, not from the public left/right/top/bottom
		// fields. For example, width 100 with left 8 and right 12 gives mid 80. If width is less
		// than left plus right, mid goes negative.
		int left = parts[3].getWidth();
		int right = parts[5].getWidth();
		int top = parts[1].getHeight();
		int bot = parts[7].getHeight();
		int mid = width - left - right;
		int body = height - top - bot;

		// draw horizontal parts
		d.drawSubtextureRect(parts[1], x + left, y, mid, top, abgr);
		d.drawSubtextureRect(parts[7], x + left, y + height - bot, mid, bot,
				abgr);

		// draw vertical parts
		d.drawSubtextureRect(parts[3], x, y + top, left, body, abgr);
		d.drawSubtextureRect(parts[5], x + width - right, y + top, right, body,
				abgr);

		// draw corners
		d.drawSubtextureAt(parts[0], x, y, abgr);
		d.drawSubtextureAt(parts[2], x + width - right, y, abgr);
		d.drawSubtextureAt(parts[6], x, y + height - bot, abgr);
		d.drawSubtextureAt(parts[8], x + width - right, y + height - bot, abgr);

		// draw center
		d.drawSubtextureRect(parts[4], x + left, y + top, mid, body, abgr);
	}

	/**
	 * Version of 9-patch drawing which skips some parts.
	 * 
	 * @param drawBottom
	 *            draw bottom part of 9-patch.
	 * @param drawRight
	 *            draw right part of 9-patch.
	 * @param drawCenter
	 *            draw center part of 9-patch.
	 */

	public final void drawWithFlags(DrawPipe d, int x, int y, int width,
			int height, int tint, boolean drawRight, boolean drawBottom,
			boolean drawCenter) {
		int top = parts[1].getHeight();
		// A skipped side counts as size 0, so top, center and the left edge stretch over its
		// space. For example, width 100 with left 8 gives mid 92.
		int right = drawRight ? parts[5].getWidth() : 0;
		int bot = drawBottom ? parts[7].getHeight() : 0;
		int left = parts[3].getWidth();
		int mid = width - left - right;
		int body = height - top - bot;

		// draw horizontal parts
		d.drawSubtextureRect(parts[1], x + left, y, mid, top, tint);
		if (drawBottom)
			d.drawSubtextureRect(parts[7], x + left, y + height - bot, mid, bot,
					tint);

		// draw vertical parts
		d.drawSubtextureRect(parts[3], x, y + top, left, body, tint);
		if (drawRight)
			d.drawSubtextureRect(parts[5], x + width - right, y + top, right,
					body, tint);

		// draw corners
		d.drawSubtextureAt(parts[0], x, y, tint);
		if (drawRight)
			d.drawSubtextureAt(parts[2], x + width - right, y, tint);
		if (drawBottom)
			d.drawSubtextureAt(parts[6], x, y + height - bot, tint);
		// The bottom-right corner needs both flags, because it belongs to both the skipped row and
		// the skipped column.
		if (drawBottom && drawRight)
			d.drawSubtextureAt(parts[8], x + width - right, y + height - bot,
					tint);

		// draw center
		if (drawCenter) {
			d.drawSubtextureRect(parts[4], x + left, y + top, mid, body, tint);
		}
	}
}
