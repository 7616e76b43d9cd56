package pka.android.core.viewport;

import pka.android.drawing.DrawPipe;
import pka.android.renderer.GameRenderer;
import pka.android.core.util.Rect;

/**
 * drawContent receives a DrawPipe already translated, and scaled when zoomed, into content
 * coordinates.
 */
public interface ViewportContent
{
	public void visitRenderer( GameRenderer renderer );
	/** @param visibleBounds : region of content that is currently displayed */
	public void drawContent( DrawPipe g, Rect visibleBounds );
	public int getWidth();
	public int getHeight();
}
