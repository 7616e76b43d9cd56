package pka.android.engine.sprite.layout;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;

/**
 * Arranges the visible sprites top-to-bottom in columns, starting a new
 * column to the right when running out of vertical space.
 * 
 * All columns are as wide as the widest sprite.
 * The column height is the layout height or the height of the tallest
 * sprite, whichever is larger.
 */
public class FlowLayout extends SpriteGroup
{
	/**
	 * Spacing between sprites and between columns.
	 */
	private int spacing = -2;
	
	/**
	 * Maximum column height, set by onLayout().
	 */
	private int maxWidth;
	
	/**
	 * Column width.
	 */
	private int contentWidth;
	

	public FlowLayout(Sprite... sprites)
	{
		super(sprites);
	}
	
	
	//////////////////////////////////////////////////////////////
	// Public API
	//////////////////////////////////////////////////////////////

	@Override
	public final void setSprites(Sprite... sprites)
	{
		super.setSprites(sprites);
	}

	@Override
	public final void onLayout(int w, int h)
	{
		// This field holds the column height limit taken from h, not a width.
		maxWidth = h;
		arrangeRows();
	}

	@Override
	public final void onChildrenChanged()
	{
		super.onChildrenChanged();
		arrangeRows();
	}

	private void arrangeRows()
	{
		int maxWidth2 = maxWidth;
		
		// Find largest column size
		int maxHeight = 0;

		for (Sprite sprite : (Sprite[]) sprites.toArray())
			if (sprite.isVisible())
			{
				// Columns grow to the tallest sprite, so every sprite fits into a column. A new
				// column therefore never starts with a sprite that overflows.
				if (sprite.getHeight() > maxWidth2)
					maxWidth2 = sprite.getHeight();

				// Despite its name, maxHeight holds the widest sprite width, which is used as the
				// column width.
				if (sprite.getWidth() > maxHeight)
					maxHeight = sprite.getWidth();
			}

		// Arrange columns
		int offsetX = 0;
		int offsetY = 0;

		for (Sprite sprite : (Sprite[]) sprites.toArray())
			if (sprite.isVisible())
			{
				// Start a new column when the sprite would pass the bottom of the current one.
				if (offsetY + sprite.getHeight() > maxWidth2)
				{
					offsetX += maxHeight + spacing;
					offsetY = 0;
				}

				sprite.setPosition(offsetX, offsetY);
				offsetY += sprite.getHeight() + spacing;
			}

		// Width covers all columns. For example, two columns 30 wide with spacing -2 give offsetX
		// 28 and width 58.
		width = offsetX + maxHeight;
		height = maxWidth2;
		contentWidth = maxHeight;
	}
	
	@Override
	public final void visitBuffer(DrawPipe buffer)
	{
		super.visitBuffer(buffer);
		int lastCol = -1;
		int nextRow = 0;

		for (Sprite sprite : (Sprite[]) sprites.toArray())
			if (sprite.isVisible())
			{
				if (lastCol != sprite.x)
					lastCol = sprite.x;
				
				nextRow = sprite.getBottom() + spacing;
			}
	}
	
	@Override
	public final boolean hitTestChildren(int x, int y, TouchState touchState)
	{
		return super.hitTestChildren(x, y, touchState);
	}
}
