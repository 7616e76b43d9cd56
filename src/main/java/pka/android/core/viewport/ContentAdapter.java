/*
 * Lets any Sprite act as viewport content by passing size, renderer visits and drawing straight
 * through to it.
 */
package pka.android.core.viewport;

import pka.android.drawing.DrawPipe;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.Sprite;
import pka.android.core.util.Rect;

/** Wrap an arbitrary sprite as a viewport target */
public final class ContentAdapter implements ViewportContent
{
	public ContentAdapter( Sprite content )
	{
		this.content = content;
	}

	@Override public final int getWidth() { return content.getWidth(); }
	@Override public final int getHeight() { return content.getHeight(); }

	@Override public final void visitRenderer( GameRenderer g ) { content.visitRenderer(g); }

	/**
	 * visibleBounds is ignored: the whole sprite is drawn and the viewport's clip, if any, trims
	 * it.
	 */
	@Override public final void drawContent( DrawPipe g, Rect visibleBounds ) {
		content.visitBuffer(g);
	}

	private Sprite content;
}
