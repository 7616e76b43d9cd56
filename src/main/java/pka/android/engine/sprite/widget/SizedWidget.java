/*
 * Texture widget whose size is stored explicitly in width2 and height2 instead of being derived.
 * The getters return these values and the setters only store them, without causing any layout.
 * Both stay 0 until a setter runs.
 */
package pka.android.engine.sprite.widget;

import engine.android.opengl.texture.NinePatch;

public abstract class SizedWidget extends TextureWidget
{
	/**
	 * Absolute width in pixels.
	 */
	protected int width2;

	/**
	 * Absolute height in pixels.
	 */
	protected int height2;
	

	public SizedWidget()
	{
	}
	
	public SizedWidget(NinePatch texture)
	{
		super(texture);
	}

	@Override
	public final int getWidth()
	{
		return width2;
	}
	
	@Override
	public final int getHeight()
	{
		return height2;
	}

	@Override
	public final void setSize(int width, int height)
	{
		width2 = width;
		height2 = height;
	}

	@Override
	public final void setWidth(int width)
	{
		width2 = width;
	}

	@Override
	public final void setHeight(int height)
	{
		height2 = height;
	}
}
