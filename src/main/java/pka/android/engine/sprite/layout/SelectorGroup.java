/*
 * Shows and hit-tests only the child at selectedIndex, where -1 means that nothing is shown.
 * onChildrenChanged sizes the group to the largest child width and height. It then aligns every
 * non-null child inside that box using alignX and alignY, so changing the selection keeps the
 * group size. setContainer selects the first child when nothing is selected and the list is not
 * empty.
 */
package pka.android.engine.sprite.layout;

import app.command.GameUtil;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;
import pka.util.array.IndexFinder;
import pka.util.collection.WidgetList;

/**
 * Fits a group of sprites into a rectangle by displaying only
 * one of them, aligned, as child.
 */
public final class SelectorGroup extends SpriteGroup
{
	private int selectedIndex = 0;

	private byte alignX;
	private byte alignY;
	

    /**
     * Creates an empty group without a selection.
     */
	public SelectorGroup()
	{
		// The other constructors keep index 0, which assumes at least one sprite was passed.
		selectedIndex = -1;
	}
	
	public SelectorGroup(Sprite... sprites)
	{
		super(sprites);
	}
	
	
	//////////////////////////////////////////////////////////////
	// Public API
	//////////////////////////////////////////////////////////////
	
	@Override
	public final void drawChildren(DrawPipe buffer)
	{
		// Relies on selectedIndex being within the current sprites list.
		if (selectedIndex != -1)
			((Sprite) sprites.get(selectedIndex)).visitBuffer(buffer);
	}
	
	@Override
	public final boolean hitTestChildren(int x, int y, TouchState state)
	{
		return selectedIndex == -1 ? false : ((Sprite) sprites.get(selectedIndex)).hitTestChildren(x, y, state);
	}
	
	@Override
	public final void setContainer(WidgetList sprites)
	{
		super.setContainer(sprites);
		if (selectedIndex == -1 && sprites != null && sprites.size() > 0)
			selectedIndex = 0;
	}
	
	/**
	 * Sets both alignments and re-runs the layout so that the existing children are repositioned
	 * right away.
	 */
	public final void centerChildren()
	{
		alignX = 1;
		alignY = 3;
		onChildrenChanged();
	}
	
	/**
	 * Stores the index returned by IndexFinder.indexOf directly. It only changes which child is
	 * drawn and hit-tested, and does not re-layout.
	 */
	public final void select(Sprite sprite)
	{
		final WidgetList sprites = this.sprites;
		selectedIndex = IndexFinder.indexOf(sprites.toArray(), sprite, sprites.size());
	}

	@Override
	public final void onChildrenChanged()
	{
		int maxHeight = 0;
		Sprite[] array = (Sprite[]) sprites.toArray();
		int size = sprites.size();

		// Find max. width and height
		int maxWidth = 0;
		for (int i = 0; i < size; i++)
		{
			Sprite sprite = array[i];
			if (sprite != null)
			{
				maxWidth = Math.max(maxWidth, sprite.getWidth());
				maxHeight = Math.max(maxHeight, sprite.getHeight());
			}
		}
		
		// Example: children of 40x10 and 20x30 make the group 40x30, whichever child is selected.
		layoutHorizontal(maxWidth);
		layoutVertical(maxHeight);

		// Align sprites
		for (int i = 0; i < size; i++)
		{
			Sprite sprite = array[i];
			if (sprite != null)
				sprite.setPosition(GameUtil.alignOffset(alignX, maxWidth, sprite.getWidth()), GameUtil.alignOffset(alignY, maxHeight, sprite.getHeight()));
		}
	}
}
