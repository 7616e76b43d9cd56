/*
 * Single-line text sprite sized from its font. Width is the measured text plus the horizontal
 * padding on both sides, and height is the line height plus the vertical padding. The visibility
 * field doubles as the text color and defaults to -1.
 */
package pka.android.ui.label;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.opengl.texture.font.BitmapFont;

public class TextBlock extends SizedSprite {
	protected BitmapFont textures;
	protected CharSequence text;
	protected int offsetX;
	protected int offsetY;

	public TextBlock() {
	}

	public TextBlock(CharSequence text, BitmapFont textures) {
		this(text, textures, -1);
	}

	public TextBlock(CharSequence text, BitmapFont textures, int color) {
		this.textures = textures;
		this.text = text;
		this.visibility = color;

		width = textures.measureString(text);
		height = textures.getLineHeight();
		x = 0;
		y = 0;
	}

	public void setText(CharSequence text) {
		this.text = text;
		// Only the width is recomputed, keeping the padding; the height stays as the constructor
		// or setPadding set it.
		width = textures.measureString(text) + offsetX * 2;
	}

	public final TextBlock setPadding(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		width = textures.measureString(text) + offsetX * 2;
		height = textures.getLineHeight() + offsetY * 2;
		return this;
	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		if (visibility != 0 && text != null) {
			textures.drawString(buffer, x + offsetX, y + offsetY, text, visibility);
		}
	}
}
