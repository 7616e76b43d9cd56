package pka.android.engine.sprite.text;

import com.quavezo.robotic.AppUtil;

import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;
import pka.android.sprite.SubtextureSprite;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.util.collection.ObjectArray;
import pka.util.pool.SimplePool;

/**
 * Formats styled plain text, wrapping it at the view width. 
 * 
 * Supports the following formating characters:
 * <ul>
 *    <li>\n or | line break followed by half a line of spacing</li>
 *    <li>\n; or |; line break without extra spacing</li>
 *    <li>\t space</li>
 *    <li>~ at the start of a line inserts the icon and indents the wrapped lines behind it</li>
 *    <li>&sect; followed by up to four tag characters (A-Z, 0-9, _ or *) inserts the prototype of that key,
 *        &sect; alone adds 20px</li>
 * </ul>
 */
public class RichTextView extends SpriteGroup
{
	private BitmapFont font;
	
	CharSequence text;
	
	/**
	 * Container for the current children, both TextRun and PlacedWidget entries.
	 */
	private ObjectArray linePool = new ObjectArray(new Sprite[100]);
	private SimplePool textRunPool = new SimplePool(100, new TextRunFactory(this));
	private SimplePool widgetPool = new SimplePool(100, new PlacedWidgetFactory(this));
	
	private Sprite icon;


	protected BitmapFont getFont()
	{
		return font;
	}

	public RichTextView(BitmapFont font, int width, String text)
	{
		this.font = font;
		this.width = width;
		setContainer(linePool);
		setText(text);
	}
	
	public RichTextView(BitmapFont font)
	{
		this.font = font;
		setContainer(linePool);
	}

	public RichTextView()
	{
		setContainer(linePool);
	}
	
	protected Sprite findPrototype(char first, char second, char third, char fourth)
	{
		return null;
	}
	
	
	//////////////////////////////////////////////////////////////
	// Public API
	//////////////////////////////////////////////////////////////

	public final void setIcon(Subtexture subtexture)
	{
		icon = new SubtextureSprite(subtexture);
	}
	
	/**
	 * Sets the string and arranges the container. 
	 * 
	 * Call {@link #setSize(int, int)} before if necessary,
	 * nothing is laid out while the width is 0.
	 */
	public final void setText(CharSequence text)
	{
		this.text = text;
		onChildrenChanged();
	}
	
	@Override
	public final void setSize(int width, int height)
	{
		super.setSize(width, height);
		onChildrenChanged();
	}
	
	@Override
	public final void setWidth(int width)
	{
		super.setWidth(width);
		onChildrenChanged();
	}

	@Override
	public void onChildrenChanged()
	{
		// Destroy current
		Sprite[] lines = (Sprite[]) linePool.toArray();
		// Children go back to their pools before clearing so the next layout reuses them.
		for (int n = 0, size = linePool.size(); n < size; n++)
		{
			Sprite line = lines[n];
			if (line instanceof TextRun)
				textRunPool.release((TextRun) line);
			else if (line instanceof PlacedWidget)
				widgetPool.release((PlacedWidget) line);
		}
		
		linePool.clear();
		
		// Put new ones
		if (width > 0 && text != null)
		{
			int remainingWidth = width - offsetX - margin;
			int x = 0;
			int l = text.length();
			int i = 0;
			BitmapFont font = getFont();
			int spaceWidth = font.getGlyph(' ').getWidth();
			int runStart = -1;
			int runEnd = -1;
			int wordStart = -1;
			int wordEnd = -1;
			// Line height adds 10px. y_TextRun centres the glyphs in it, so (h + 10 - h) / 2 = 5.
			int lineHeight_TextRun = font.getLineHeight() + 10; // Font padding between lines
			int y_TextRun = (lineHeight_TextRun - font.getLineHeight()) / 2;
			// True at the start so the icon check also runs for the first line.
			boolean lineWrapped = true;
			boolean hasIcon = false;
			int y_PlacedWidget = 0;
			
			while (true)
			{
				// Remove spaces
				while (i < l && isSpace(text.charAt(i)))
					i++;

				// Check for icon
				if (lineWrapped)
				{
					// Only a line after an explicit break checks for '~'. A width wrap keeps
					// hasIcon, so continuation lines stay indented behind the icon.
					if (i < l && text.charAt(i) == '~' && icon != null)    // Line starts with '~' - insert icon shifting the rest of the line to the right  
					{
						PlacedWidget widget = (PlacedWidget) widgetPool.acquire();
						linePool.add(widget.handle(x, (lineHeight_TextRun - icon.getHeight()) / 2 + y_PlacedWidget, icon));
						i++;

						// Remove spaces behind icon
						while (i < l && isSpace(text.charAt(i)))
							i++;
						
						hasIcon = true;
					}
					else
						hasIcon = false;
				}
				
				// Reserve icon horizontal space, also on wrapped lines behind the icon
				int x2;
				int lineLimit;
				if (hasIcon)    
				{ 
					int iconWidth = icon.getWidth(); 
					// x2 is where this line's text run starts, after the icon.
					x2 = x + iconWidth; 
					x += iconWidth; 
					lineLimit = remainingWidth; 
				}
				else        
				{
					x2 = x;
					lineLimit = remainingWidth;
				}
				
				boolean lineFinished = false;
				// After a width wrap, runStart points at the word that did not fit, so it is
				// measured again on the new line.
				wordStart = runStart;
				lineWrapped = false;
				boolean paragraphBreak = false;
				
				scan:
				while (i <= l)
				{
					// At the end of the text, a '\0' sentinel makes the last word go through the
					// measuring path.
					char c = i == l ? '\0' : text.charAt(i);
					switch (c)
					{
					case '|':
					case '\n':  
						// "|;" or "\n;" breaks without extra spacing. A break as the last char
						// always counts as a paragraph.
						if (i + 1 >= l || text.charAt(i + 1) != ';')
							paragraphBreak = true;
						lineWrapped = true;
						lineFinished = true;
						// fall through
						  
					case '\0':  // String end --------------------------------
					case '\t':
					case ' ':   // Note: Do not add nbsp here!
					case '\u00A7':
						if (i > wordStart && wordStart != -1)
						{
							int textWidth = font.measureRange(text, wordStart, i);
							// Wrap only if the line already holds a word, so a word wider than the
							// line is still placed and scanning moves on.
							if (x + textWidth > lineLimit && x > (hasIcon ? icon.getWidth() : 0))	
							{
								lineFinished = true;
								lineWrapped = false;
								break scan;
							}
							// Each word reserves a trailing space.
							x += textWidth + spaceWidth;
						}

						wordStart = -1;
						// runEnd is the last char of the last word that fit.
						runEnd = wordEnd;
						
						if (lineWrapped)
						{
							i++;
							break scan;
						}
						
						// i stays on the section sign so the widget code below handles it.
						if (c == '\u00A7')
							break scan;
						
						i++;
						break;
						
					default:
						if (runStart == -1)
							runStart = i;
						if (wordStart == -1)
							wordStart = i;
						wordEnd = i;
						i++;
						break;
					}
				}

				// Set a TextRun
				if (runEnd >= runStart && runStart != -1)
				{
					TextRun textRun = (TextRun) textRunPool.acquire();
					// runEnd is inclusive, hence the +1 for the exclusive end.
					linePool.add(textRun.reset(x2, y_PlacedWidget + y_TextRun, font, runStart, runEnd + 1));
				}
				
				// Start new line
				if (lineFinished)
				{
					y_PlacedWidget += lineHeight_TextRun;
					x = 0;
					if (lineWrapped)
					{
						if (paragraphBreak)
							y_PlacedWidget += lineHeight_TextRun / 2;
						else
							i++;    // Skip ';'
					}
				}
				
				if (i >= l)
					break;
				
				// Create widgets
				switch (text.charAt(i))
				{
				case '\u00A7':
					char first = 0;
					char second = 0;
					char third = 0;
					char fourth = 0;
					i++;
					// Reads up to four tag chars, so any fifth char is plain text.
					if (i < l && isTagChar(text.charAt(i)))
					{
						first = text.charAt(i);
						i++;
					}
					if (i < l && isTagChar(text.charAt(i)))
					{
						second = text.charAt(i);
						i++;
					}
					if (i < l && isTagChar(text.charAt(i)))
					{
						third = text.charAt(i);
						i++;
					}
					if (i < l && isTagChar(text.charAt(i)))
					{
						fourth = text.charAt(i);
						i++;
					}

					// Set a widget, wrap line if necessary
					if (first == 0)
						x += 20;
					else
					{
						// The base class returns null, so every tag logs an error unless a
						// subclass overrides findPrototype().
						Sprite child = findPrototype(first, second, third, fourth);
						if (child == null)
							AppUtil.logError("RichTextView.setSource() MISSING PROTOTYPE '" + (first == 0 ? ' ' : first) + (second == 0 ? ' ' : second) + (third == 0 ? ' ' : third) + (fourth == 0 ? ' ' : fourth) + "'");
						else
						{
							int childWidth = child.getWidth();
							// A widget that does not fit moves to a new line.
							if (x + childWidth > lineLimit)	
							{
								x = 0;
								y_PlacedWidget += lineHeight_TextRun;
							}

							PlacedWidget widget = (PlacedWidget) widgetPool.acquire();
							linePool.add(widget.handle(x, (lineHeight_TextRun - child.getHeight()) / 2 + y_PlacedWidget, child));
							x += childWidth + spaceWidth;
						}
					}
					
					// Text after a widget starts a new run.
					runEnd = -1;
					wordStart = -1;
					break;
					
				default:
					break;
				}
				
				// This is -1 unless a width wrap left an unplaced word, which then starts the next
				// run.
				runStart = wordStart;
			}

			// Set last TextRun
			if (wordEnd >= wordStart && wordStart != -1)
			{
				TextRun textRun = (TextRun) textRunPool.acquire();
				linePool.add(textRun.reset(x, y_PlacedWidget + y_TextRun, font, wordStart, wordEnd + 1));
			}
			
			// Height reaches the bottom of the current line.
			layoutVertical(y_PlacedWidget + lineHeight_TextRun);
		}
	}
	
	private static boolean isTagChar(char c)
	{
		// Lowercase letters or any other char end a tag.
		return c >= 'A' && c <= 'Z'
			|| c >= '0' && c <= '9'
			|| c == '_'
			|| c == '*';
	}
	
	/**
	 * A non-breaking space counts as a word char, so it keeps words together.
	 */
	private static boolean isSpace(char c)
	{
		switch (c)
		{
		case ' ':
		case '\t':  // Note: Do not add nbsp here!
			return true;
		}
		return false;
	}
}
