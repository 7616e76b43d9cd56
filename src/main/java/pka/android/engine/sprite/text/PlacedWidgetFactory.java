/*
 * Creates a new, unplaced PlacedWidget each time the pool asks for one. The pool's users fill it
 * in with handle().
 */
package pka.android.engine.sprite.text;

import pka.util.factory.Factory;

final class PlacedWidgetFactory implements Factory
{
	private RichTextView owner;

	
	PlacedWidgetFactory(RichTextView owner)
	{
		this.owner = owner;
	}
	
	
	public final Object create()
	{
		return new PlacedWidget();
	}
}
