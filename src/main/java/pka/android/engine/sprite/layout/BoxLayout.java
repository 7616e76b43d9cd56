/*
 * Places the visible children one after another along a row or column, with spacing between them.
 * Each child is aligned across the layout direction within the largest child extent, using
 * GameUtil.alignOffset, and the group is then sized through layoutHorizontal and layoutVertical.
 * Constructors and setters re-run onChildrenChanged so that positions follow the settings.
 * drawChildren can add separators in the gaps, using the positions from the last layout.
 */
package pka.android.engine.sprite.layout;

import app.command.GameUtil;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;

/**
 * Arranges sprites horizontally/vertically in a row/column. 
 * All widged are leveled left, centered or right.  
 */
public class BoxLayout extends SpriteGroup
{
	public int spacing = 2;
	
	protected boolean horizontal = true;
	
	/**
	 * Alignment of the sprites across the layout direction.
	 * 
	 * @see GameUtil#alignOffset(byte, int, int)
	 */
	private byte alignment = 0;

	
	public BoxLayout()
	{
	}

	public BoxLayout(boolean horizontal, int spacing, Sprite... sprites)
	{
		super(sprites);
		this.horizontal = horizontal;
		this.spacing = spacing;
		onChildrenChanged();
	}
	
	public BoxLayout(int spacing, Sprite... sprites)
	{
		super(sprites);
		this.spacing = spacing;
		onChildrenChanged();
	}
	
	public BoxLayout(boolean horizontal, Sprite... sprites)
	{
		super(sprites);
		this.horizontal = horizontal;
		onChildrenChanged();
	}
	
	public BoxLayout(Sprite... sprites)
	{
		super(sprites);
		onChildrenChanged();
	}

	/**
	 * No children are passed, so while sprites is null the layout call does nothing.
	 */
	public BoxLayout(byte Dummy)
	{
		spacing = 21;
		onChildrenChanged();
	}

	
	/**
	 * Sets vertical arrangement, default is horizontal.
	 * 
	 * The layout is refreshed automatically.
	 */
	public final BoxLayout setVertical()
	{
		horizontal = false;
		return refresh();
	}

	/**
	 * Sets the alignment and refreshes the layout.
	 */
	public final BoxLayout setAlignment(byte alignment)
	{
		this.alignment = alignment;
		return refresh();
	}

	/**
	 * Only stores the spacing and does not re-layout, so call refresh() afterwards.
	 */
	public final BoxLayout setCompact()
	{
		spacing = 8;
		return this;
	}
	
	/**
	 * Refreshes layout.
	 */
	public final BoxLayout refresh()
	{
		onChildrenChanged();
		return this;
	}

	@Override
	public final void onChildrenChanged()
	{
		if (sprites != null)
		{
			int nextX = 0;
			int nextY = 0;
			// Clamped to zero so that a negative extent cannot skew the alignment offsets.
			int maxSiz = Math.max(0, horizontal ? maxHeight() : maxWidth());
			Sprite[] array = (Sprite[]) sprites.toArray();

			for (int i = 0, size = sprites.size(); i < size; i++)
			{
				Sprite sprite = array[i];
				// Null and invisible children are skipped and take no space in the row or column.
				if (sprite != null && sprite.isVisible())
				{
					int w = sprite.getWidth();
					int h = sprite.getHeight();
					if (horizontal)  
					{ 
						sprite.setPosition(nextX, GameUtil.alignOffset(alignment, maxSiz, h)); 
						nextX += w + spacing; 
					}
					else 
					{ 
						sprite.setPosition(GameUtil.alignOffset(alignment, maxSiz, w), nextY); 
						nextY += h + spacing; 
					}
				}
			}

			// Subtracting spacing removes the gap after the last child. Example: widths 10 and 20
			// with spacing 2 give x positions 0 and 12, nextX is 34, and the width is 32. With no
			// visible child this gives -spacing.
			if (horizontal)  { layoutHorizontal(nextX - spacing); layoutVertical(maxSiz); }
			else             { layoutHorizontal(maxSiz);          layoutVertical(nextY - spacing); }
		}
	}
	
	protected boolean hasSeparators()
	{
		return false;
	}

	protected void drawSeparator(DrawPipe buffer, int x, int y)
	{
	}
	
	@Override
	public final void drawChildren(DrawPipe buffer)
	{
		super.drawChildren(buffer);
		if (hasSeparators())
		{
			Sprite[] array = (Sprite[]) sprites.toArray();
			boolean first = true;
			for (int i = 0, size = sprites.size(); i < size; i++)
			{
				Sprite sprite = array[i];
				if (sprite != null && sprite.isVisible())
				{
					if (first)
						first = false;
					else if (horizontal)
						drawSeparator(buffer, sprite.x - spacing, 0);
					else
						drawSeparator(buffer, 0, sprite.y - spacing);
				}
			}
		}
	}
}
