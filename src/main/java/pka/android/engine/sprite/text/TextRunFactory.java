/*
 * Builds TextRun instances bound to the owning view, so each pooled run reads that view's text
 * when it is drawn.
 */
package pka.android.engine.sprite.text;

import pka.util.factory.Factory;

final class TextRunFactory implements Factory
{
	private RichTextView owner;

	
	TextRunFactory(RichTextView owner)
	{
		this.owner = owner;
	}
	
	
	public final Object create()
	{
		return new TextRun(owner);
	}
}
