/*
 * Wraps text to a fixed 500-pixel width and sets the height to the wrapped text height whenever
 * the text changes.
 */
package pka.android.ui.label;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.opengl.texture.font.BitmapFont;

public class TextLabel extends SizedSprite {
	private BitmapFont textures;
	private String text;

	public TextLabel(BitmapFont textures) {
		this.textures = textures;
		visibility = ~0;
		width = 500;
		// Starts with no text; visitBuffer skips drawing until setText supplies some.
		setText(null);
	}

	public void setText(String text) {
		this.text = text;
		height = textures.measureWrappedHeight(width, text);
	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		if (visibility != 0 && text != null) {
			textures.drawWrapped(buffer, x, y, width, text, visibility);
		}
	}
}
