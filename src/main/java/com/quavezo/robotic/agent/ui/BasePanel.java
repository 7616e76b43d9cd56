/*
 * When visible is true, fills a rectangle over the panel's bounds before drawing its children and
 * draws a PathDrawer overlay after them; otherwise only the children are drawn.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.pathing.PathDrawer;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.SpriteGroup;

public abstract
class BasePanel extends SpriteGroup implements StorageSlotView
{
	boolean
		visible;

	@Override
	public final void
	visitBuffer(DrawPipe buffer)
	{
		if(visible)
		{
			buffer.fillRect(x, y, width, height, -15527149);
		}
		super.visitBuffer(buffer);
		if(visible)
		{
			PathDrawer.drawSprite(buffer, this);
		}
	}
}
