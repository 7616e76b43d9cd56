/*
 * Pooled sprite that draws characters start (inclusive) to end (exclusive) of the owner's text at
 * its position with a font. reset() places and fills it before each reuse. The text is read from
 * the owner at draw time, so the indexes refer to the text as it was at the last layout.
 */
package pka.android.engine.sprite.text;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.EmptySprite;
import pka.android.opengl.texture.font.BitmapFont;

/**
 * A run of text in a RichTextView. 
 */
final class TextRun extends EmptySprite
{
	private BitmapFont font;
	private int start;    // Start character index
	private int end;      // Exclusive end character index
	private int unused;
	private RichTextView owner;
	
	
	TextRun(RichTextView owner)
	{
		this.owner = owner;
	}
	
	
	/**
	 * Must be called before drawing, because font is null on a new instance.
	 */
	final TextRun reset(int x, int y, BitmapFont font, int start, int end)
	{
		this.x = x;
		this.y = y;
		this.start = start;
		this.end = end;
		this.font = font;
		unused = -1;
		return this;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer)
	{
		font.drawChars(buffer, x, y, owner.text, start, end, unused);
	}
	
	@Override
	public final String toString()
	{
		// Example: a run from 0 to 5 over "Hello world" returns "Hello" wrapped in double quotes.
		return '"' + owner.text.subSequence(start, end).toString() + '"';
	}
}
