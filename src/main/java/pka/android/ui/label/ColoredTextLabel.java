/*
 * Draws text as a vertical column. Width is fixed at the font's line height, and height is set
 * from the measured text length each time the text changes.
 */
package pka.android.ui.label;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * A text block drawn vertically; its height is the measured length of the text.
 */
public final class ColoredTextLabel extends SizedSprite {
	private BitmapFont textures;
	private CharSequence text;

	public ColoredTextLabel(BitmapFont textures, CharSequence text) {
		this.textures = textures;
		this.visibility = 0xF0F0F0F0;
		width = textures.getLineHeight();
		setText(text);
	}

	public final void setText(CharSequence text) {
		this.text = text;
		height = textures.measureString(text);
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		// Nothing is drawn when visibility is zero or there is no text.
		if (visibility != 0 && text != null) {
			textures.drawStringVertical(buffer, x, y, text, visibility);
		}
	}
}
