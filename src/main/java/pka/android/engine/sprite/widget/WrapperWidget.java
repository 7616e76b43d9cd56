/*
 * Draws a nine-patch background the size of the child plus padding, then draws the child shifted
 * by the left and top padding. Renderer visits and detach are passed on to the child. The size is
 * derived from the child, so the width and height setters assert instead of resizing.
 */
package pka.android.engine.sprite.widget;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.NinePatch;

/**
 * Widget wrapper, can add padding or backgrounds.
 */
public class WrapperWidget extends TextureWidget
{
	private Sprite child;


	/**
	 * Used by subclasses not wrapping another widget.
	 */
	protected WrapperWidget()
	{
	}
	
	public WrapperWidget(Sprite child, NinePatch texture)
	{
		super(texture);
		this.child = child;
	}


	@Override
	public final void visitRenderer(GameRenderer renderer)
	{
		if (child != null)
			child.visitRenderer(renderer);
	}
	
	@Override
	public final void visitBuffer(DrawPipe buffer)
	{
		// Without a child, or while invisible, not even the background is drawn.
		if (child != null && isVisible())
		{
			super.visitBuffer(buffer);
			// Pushing and popping the state keeps the translation from affecting later drawing,
			// and the child draws relative to the padded content origin.
			buffer.pushState();
			buffer.translateInt(x + paddingLeft, y + paddingTop);
			child.visitBuffer(buffer);
			buffer.popState();
		}
	}
	
	@Override
	public boolean hitTestChildren(int x, int y, TouchState state)
	{
		// Subtracts the padding to move into the child's coordinates; unlike the other methods,
		// this one needs a non-null child.
		return child.hitTestChildren(x - paddingLeft, y - paddingTop, state);
	}
	
	
	@Override
	public final int getWidth()
	{
		// Example: a child 50 wide with 4 left and 6 right padding gives 60.
		return child == null ? 0 : child.getWidth() + paddingLeft + paddingRight;
	}
	
	@Override
	public final int getHeight()
	{
		return child == null ? 0 : child.getHeight() + paddingTop + paddingBottom;
	}

	
	@Override
	public final void setWidth(int width)
	{
		assert false;
	}

	@Override
	public final void setHeight(int height)
	{
		assert false;
	}

	@Override
	public final void onDetach()
	{
		if (child != null)
			child.onDetach();
	}
}
