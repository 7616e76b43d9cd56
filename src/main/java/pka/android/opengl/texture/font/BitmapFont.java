package pka.android.opengl.texture.font;

import com.quavezo.robotic.AppUtil;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.util.collect.intset.IntSet;

/**
 * Bitmap font drawn from Subtextures, one per character code.
 */
public final class BitmapFont {
	private static String separators = " \n\t";
	private Subtexture[] glyphs;
	private String name;
	/**
	 * Needed variable to prevent <I>logWarning</I> spamming. It keeps info what
	 * missing chars have been reported.
	 */
	private transient IntSet missingChars = new IntSet();

	public BitmapFont(Subtexture[] glyphs, String name) {
		this.glyphs = glyphs;
		this.name = name;
	}

	public final int drawString(DrawPipe d, int x, int y, CharSequence chars) {
		return drawString(d, x, y, chars, -1);
	}

	public final int drawString(DrawPipe d, int x, int y, CharSequence chars,
			int tint) {
		// A null string draws nothing and returns x unchanged.
		return (chars == null) ? x : drawChars(d, x, y, chars, 0,
				chars.length(), tint);
	}

	/**
	 * Draws span of characters using this Font.
	 * 
	 * @param chars
	 *            CharSequence object which hold characters to draw. This can be
	 *            String or char array for example.
	 * @param start
	 *            index from chars array.
	 * @param end
	 *            index after the last char to draw.
	 */
	public final int drawChars(DrawPipe d, int x, int y, CharSequence chars,
			int start, int end, int tint) {
		for (int i = start; i < end; i++) {
			Subtexture g = getGlyph(chars.charAt(i));
			d.drawSubtextureAt(g, x, y, tint);
			// Returns the x just after the last glyph, so calls can be chained.
			x += g.getWidth();
		}
		return x;
	}

	/**
	 * Draws string centered at <I>x</I> and <I>y</I>. Also see
	 * <I>drawStringAligned()</I>.<BR>
	 * NOTE: Y coordinate is where string will start, not middle of it.
	 */
	public final void drawStringCentered(DrawPipe d, int x, int y,
			CharSequence chars) {
		// Halving is integer division, so odd widths shift left by half a pixel.
		drawString(d, x - measureString(chars) / 2, y, chars);
	}

	public final void drawTextCenteredDisabled(DrawPipe d, int x, int y,
			CharSequence chars) {
		drawString(d, x - measureString(chars) / 2, y, chars, 0xff000000);
	}

	public final void drawStringCenteredVertically(DrawPipe d, int x, int y,
			CharSequence chars) {
		drawString(d, x - measureString(chars) / 2, y - getLineHeight() / 2,
				chars);
	}

	public final void drawStringCenteredXY(DrawPipe d, int x, int y,
			CharSequence chars) {
		drawString(d, x - measureString(chars) / 2, y - getLineHeight() / 2,
				chars, 0xfff0f0f0);
	}

	/**
	 * Version of <I>drawString</I> which centers text horizontally in the area
	 * starting at <I>x</I> with given <I>width</I>, in given color. NOTE: Y
	 * coordinate is where string will start, not middle of it.
	 */

	public final void drawStringAligned(DrawPipe d, int x, int y, int width,
			CharSequence chars, int color) {
		drawString(d, x + (width - measureString(chars)) / 2, y, chars, color);
	}

	/**
	 * Draws chars aligned right.
	 * 
	 * @param rightX
	 *            x where last char should end.
	 * @param y
	 *            y of text.
	 * @return x where last char has been drawn.
	 */
	public final int drawStringRightAligned(DrawPipe d, int rightX, int y,
			CharSequence chars, int tint) {
		// Walks from the last char backwards, so the returned x is the left edge of the first
		// char.
		for (int i = chars.length() - 1; i >= 0; i--) {
			Subtexture g = getGlyph(chars.charAt(i));
			rightX -= g.getWidth();
			d.drawSubtextureAt(g, rightX, y, tint);
		}
		return rightX;
	}

	public final int drawInt(DrawPipe d, int x, int y, int n) {
		return drawInt(d, x, y, n, -1);
	}

	/**
	 * Draws integer without converting it to a String. It should be ensured
	 * that a number will fit in a screen space.
	 * 
	 * @return x in which int has been drawn.
	 */
	public final int drawInt(DrawPipe d, int x, int y, int n, int color) {
		if (n < 0) {
			Subtexture g = getGlyph('-');
			d.drawSubtextureAt(g, x, y, color);
			x += g.getWidth();
			n = -n;
		}
		// find highest dec digit
		int d1 = 1;
		int d2 = n;
		while (d2 >= 10) {
			d2 /= 10;
			d1 *= 10;
		}
		while (d1 > 0) {
			int digit = n / d1;
			Subtexture g = getGlyph('0' + digit);
			d.drawSubtextureAt(g, x, y, color);
			x += g.getWidth();
			n %= d1;
			d1 /= 10;
		}
		return x;
	}

	/** Draws positive and negative number with at least one digit. */
	public final int drawNumberMinDigits(DrawPipe d, int x, int y, int n) {
		return drawNumber(d, x, y, n, 1, -1);
	}

	/**
	 * Draws number using given digitsToDraw. If number do not have as much
	 * digits as it should, "prefixing" digits will be filled with '0'. Digits
	 * are drawn from right to left.
	 * 
	 * @param d
	 *            DrawPipe
	 * @param x
	 *            right-most point.
	 * @param y
	 *            y position
	 * @param howMany
	 *            minimum number of digits to draw.
	 * @param color
	 *            colour
	 * @return leftmost position (x) of number. Good for other operations.
	 */
	public final int drawNumber(DrawPipe d, int x, int y, int n,
			int howMany, int color) {
		boolean negative = n < 0;
		if (negative)
			n = -n;
		// howMany is a minimum digit count. n = 42 with howMany 5 draws "00042". n = 0 with
		// howMany 0 draws nothing.
		while (n > 0 || howMany > 0) {
			int digit = n % 10;
			Subtexture g = getGlyph('0' + digit);
			x -= g.getWidth();
			d.drawSubtextureAt(g, x, y, color);
			n /= 10;
			howMany--;
		}
		if(negative) {
			Subtexture g = getGlyph('-');
			x -= g.getWidth();
			d.drawSubtextureAt(g, x, y, color);
		}
		return x;
	}

	public final void drawNumberCentered(DrawPipe d, int x, int y, int n, int color) {
		// drawNumber takes the right edge, so half the width is added rather than subtracted.
		drawNumber(d, x+(measureNumber(n, 1)/2), y, n, 1, color);
	}

	public final void drawNumberCenteredVertically(DrawPipe d, int x, int y, int n) {
		drawNumber(d, x + (measureNumber(n, 1) / 2), y - getLineHeight() / 2, n, 1, -1);
	}

	/**
	 * Draws 5 digit number. If number has fewer digits, it will be padded with
	 * 0's.
	 * 
	 * @return x at which last digit has been drawn (x for next operation).
	 */
	public final int drawFiveDigits(DrawPipe d, int x, int y, int n) {
		// x is moved to the right edge before drawing, so the return is the right end of the
		// number.
		x += measureNumber(n, 5);
		drawNumber(d, x, y, n, 5, -1);
		return x;
	}

	/**
	 * Render text going upwards.
	 */
	public final void drawStringVertical(DrawPipe d, int x, int y,
			CharSequence chars, int tint) {
		if (chars != null) {
			for (int i = chars.length() - 1; i >= 0; i--) {
				Subtexture t = getGlyph(chars.charAt(i));
				// Each glyph is rotated a quarter turn. Its width runs along y, its height along
				// x, and marginY shifts it in x.
				final int w = t.width;
				final int h = t.height;
				final int tx = x + t.marginY;
				d.drawTexturedQuad(
						t.texture,
						t.u0,
						t.v0,
						t.u1,
						t.v1,
						tx, y + w, tx, y, tx + h, y,
						tx + h, y + w,
						tint);
				y += t.getWidth();
			}
		}
	}

	/** @return length of CharSequence when drawn with this font. */
	public final int measureString(CharSequence chars) {
		return (chars != null) ? measureRange(chars, 0, chars.length()) : 0;
	}

	/** @return length of part of CharSequence from start index to end index. */
	public final int measureRange(CharSequence chars, int start, int end) {
		int used = 0;
		if (chars != null) {
			for (int i = start; i < end; i++) {
				used += getGlyph(chars.charAt(i)).getWidth();
			}
		}
		return used;
	}

	public final int measureNumber(int n, int howMany) {
		int w = 0;
		if (n < 0) {
			w = getGlyph('-').getWidth();
			n = -n;
		}
		while (n > 0 || howMany > 0) {
			int digit = n % 10;
			w += getGlyph('0' + digit).getWidth();
			n /= 10;
			howMany--;
		}
		return w;
	}

	public final Subtexture getGlyph(int ch) {
		Subtexture st;
		// Only the low 8 bits are used, so code 0x141 draws glyph 0x41. A missing, null or
		// zero-height glyph falls back to glyphs[0], which must exist. A warning is logged once
		// per code.
		ch &= 0xff;
		if (glyphs.length <= ch || glyphs[ch] == null
				|| glyphs[ch].frameHeight == 0) {
			if (!missingChars.contains(ch)) {
				missingChars.add(ch);
				AppUtil.logWarning("Font.draw() missing char '" + (char) ch
						+ "' [" + ch + "] in font " + name + "("
						+ glyphs[0].texture + ")");
			}
			st = glyphs[0]; // use first from the list
		} else {
			st = glyphs[ch];
		}
		return st;
	}

	public final boolean hasGlyph(int ch) {
		// Unlike getGlyph, ch is not masked and frameHeight is not checked, so this can disagree
		// with what getGlyph draws.
		return glyphs.length > ch && glyphs[ch] != null;
	}
	/**
	 * @return height of one line of text (also next line)
	 */
	public final int getLineHeight() {
		return glyphs[0].getHeight();
	}

	public final void drawWrapped(DrawPipe d, int x, int y, int width,
			CharSequence chars, int tint) {
		int end = chars.length();
		boolean newPar = false;
		int wordWidth, i = 0;
		int curX = x;
		int remaining = width;
		while (i < end) {
			int lastI = findSeparator(chars, i);
			wordWidth = measureRange(chars, i, lastI);
			// A word goes to a new line only if it overflows the remaining space yet fits the full
			// width. A word wider than the width stays on the current line. This rule must match
			// measureWrappedHeight.
			if (newPar || (wordWidth > remaining && wordWidth < width)) {
				// needs wrapping
				y += getLineHeight(); // also next line
				curX = x;
				remaining = width;
			}
			// draw text
			drawChars(d, curX, y, chars, i, lastI, tint);
			// update x
			curX += wordWidth + 10;
			remaining -= wordWidth + 10;

			// Only '\n' forces a new line. Spaces right after it are dropped so the next line
			// starts flush.
			newPar = lastI < end && chars.charAt(lastI) == '\n';
			i = lastI + 1;
			if (newPar) { // skip spaces at new line
				while (i < end && chars.charAt(i) == ' ') {
					i++;
				}
			}
		}
	}

	/**
	 * @return absolute height of text wrapped in given width.
	 */
	public final int measureWrappedHeight(int width, CharSequence chars) {
		if (chars != null) {
			// A non-null string, even an empty one, counts as one line. Null counts as 0.
			int y = getLineHeight();
			int xx = width;
			int end = chars.length();
			boolean newPar = false;
			int wordWidth, i = 0;
			while (i < end) {
				int lastI = findSeparator(chars, i);
				wordWidth = measureRange(chars, i, lastI);
				if (newPar || (wordWidth > xx && wordWidth < width)) {
					xx = width;
					y += getLineHeight(); // also next line
				}
				xx -= wordWidth + 10;

				newPar = lastI < end && chars.charAt(lastI) == '\n';
				i = lastI + 1;
				if (newPar) { // skip spaces at new line
					while (i < end && chars.charAt(i) == ' ') {
						i++;
					}
				}
			}
			return y;
		}
		return 0;
	}

	private static int findSeparator(CharSequence str, int start) {
		int length = str.length();
		for (int i = start; i < length; i++) {
			char c = str.charAt(i);
			if (separators.indexOf(c) != -1) {
				return i;
			}
		}
		// With no separator, the rest of the string is one word.
		return length;
	}

	/** @return name of this font. */
	@Override
	public final String toString() {
		return name == null ? super.toString() : "Font:" + name;
	}
}
