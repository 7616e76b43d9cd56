/*
 * Draws the integer from the subclass's getContentWidth as a number at x offset by the sprite's
 * width, using the visibility value as color. Height follows the font's line height.
 */
package pka.android.ui.label;

import pka.android.drawing.DrawPipe;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.SizedSprite;
import pka.android.opengl.texture.font.BitmapFont;

public abstract class BaseLabel extends SizedSprite {
	private BitmapFont textures;

	public BaseLabel(BitmapFont textures) {
		this.textures = textures;
	}

	public BaseLabel() {
		super();
	}

	@Override
	public void visitRenderer(GameRenderer renderer) {
	}

	public abstract int getContentWidth();

	@Override
	public final void visitOffset(int width, int height) {
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		int contentWidth = getContentWidth();
		textures.drawNumber(buffer, x + width, y, contentWidth, 1, visibility);
	}

	@Override
	public final int getHeight() {
		return textures.getLineHeight();
	}
}
