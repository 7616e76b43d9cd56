/*
 * Pooled placeholder that sits at a position in the text view and passes size, drawing and hit
 * testing on to a shared prototype sprite. handle() must run before any other method, because the
 * prototype is null until then.
 */
package pka.android.engine.sprite.text;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;

final class PlacedWidget extends Sprite
{
	private Sprite prototype;

	
	final PlacedWidget handle(int x, int y, Sprite prototype)
	{
		this.x = x;
		this.y = y;
		this.prototype = prototype;
		return this;
	}

	@Override
	public final int getWidth()
	{
		return prototype.getWidth();
	}

	@Override
	public final int getHeight()
	{
		return prototype.getHeight();
	}

	@Override
	public final void visitBuffer(DrawPipe buffer)
	{
		// The prototype can be placed several times, so it is moved to this placement before each
		// draw and keeps the last drawn position.
		prototype.setPosition(x, y);
		prototype.visitBuffer(buffer);
	}

	@Override
	public final boolean hitTestChildren(int x, int y, TouchState state)
	{
		return prototype.hitTestChildren(x, y, state);
	}
}
