package pka.android.engine.sprite.widget;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.NinePatch;

/**
 * Base class for Sprites displayed as single texture or nine-patch image.
 */
public abstract class TextureWidget extends Sprite
{
	/**
	 * Texture used to draw inside.
	 */
	protected NinePatch texture;

	/**
	 * Padding in pixels. All padding values default to 0.
	 */
	public int paddingLeft;
	public int paddingRight;
	public int paddingTop;
	public int paddingBottom;


	public TextureWidget()
	{
	}
	
	public TextureWidget(NinePatch texture)
	{
		setTexture(texture);
	}
	
	
	//////////////////////////////////////////////////////////////
	// Public API
	//////////////////////////////////////////////////////////////
	
	/**
	 * Called after the padding is set.
	 */
	protected void onTextureChanged()
	{
	}
	
	public final void setTexture(NinePatch texture)
	{
		this.texture = texture;
		// Only tiled nine-patches copy their borders into the padding and notify. Otherwise the
		// padding is left unchanged.
		if (texture != null && texture.tiled)
		{
			paddingBottom = texture.bottom;
			paddingLeft = texture.left;
			paddingRight = texture.right;
			paddingTop = texture.top;
			onTextureChanged();
		}
	}

	public final TextureWidget setPadding(int p)
	{
		paddingTop = paddingRight = paddingBottom = paddingLeft = p;
		onTextureChanged();
		return this;
	}

	public final TextureWidget setPadding(int topBottom, int leftRight)
	{
		paddingTop = paddingBottom = topBottom;
		paddingLeft = paddingRight = leftRight;
		onTextureChanged();
		return this;
	}

	public final TextureWidget setInsets(int right, int bottom)
	{
		// Left and top are always 12. Only right and bottom vary.
		final int side = 12;
		paddingLeft = side;
		paddingRight = right;
		paddingTop = side;
		paddingBottom = bottom;
		onTextureChanged();
		return this;
	}

	
	//////////////////////////////////////////////////////////////
	// Protected API
	//////////////////////////////////////////////////////////////
	
	/**
	 * Draws the outer image. Called automatically by {@link #visitBuffer(DrawPipe)}.
	 */
	protected void drawTexture(DrawPipe buffer)
	{
		// The texture fills the whole widget, padding included.
		int w = getWidth();
		int h = getHeight();
		if (texture != null)
			texture.draw(buffer, x, y, w, h, visibility);
	}

	@Override
	public void visitBuffer(DrawPipe buffer)
	{
		drawTexture(buffer);
	}
}
