/*
 * Draws the String.valueOf text of an item at a fixed offset from the cell's top-left corner. The
 * cell width and height are ignored, and a null item prints as "null".
 */
package pka.android.a.o.f.renderer;

import pka.android.drawing.DrawPipe;
import pka.android.opengl.texture.font.BitmapFont;

public final class TextItemRenderer implements ItemRenderer {


	public TextItemRenderer(BitmapFont font, int offsetX, int offsetY) {
		this.font = font;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	
	@Override
	public final void render(DrawPipe buffer, Object item, int x, int y, int width, int height) {
		font.drawString(buffer, offsetX + x, offsetY + y, String.valueOf(item));
	}
	
	
	private BitmapFont font;
	private int offsetX;
	private int offsetY;
}
