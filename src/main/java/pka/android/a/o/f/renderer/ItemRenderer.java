/*
 * Strategy for drawing one list item into a given cell rectangle.
 */
package pka.android.a.o.f.renderer;

import pka.android.drawing.DrawPipe;

public interface ItemRenderer {
	
	public void render(DrawPipe buffer, Object item, int x, int y, int width, int height);

}
