/*
 * Holds an optional icon and optional text and draws them into one grid cell. The icon is centred
 * in the width by height box at x, y. The text starts textOffset to the right and is centred
 * vertically on the font's line height.
 */
package pka.android.a.o.f.label;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

public class IconLabel {


	public IconLabel(Subtexture icon, CharSequence text) {
		this.icon = icon;
		this.text = text;
	}
	
	
	public void reset() {}
	
	public final void draw(DrawPipe buffer, BitmapFont font, int x, int y, int width, int height, int textOffset) {
		if (icon != null) // if this label has an icon
			buffer.drawSubtexture(icon, (width - icon.frameWidth) / 2 + x, (height - icon.frameHeight) / 2 + y);
		if (text != null) // write the text (if present)
			font.drawString(buffer, x + textOffset, y + (height - font.getLineHeight()) / 2, text, alignment);
	}


	public Subtexture icon;
	public CharSequence text;
	public boolean visible = true;
	
	private int alignment = -1;
}
