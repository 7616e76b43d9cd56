/*
 * A row that draws an uppercased text label followed by a value sprite, with 16 of space above and
 * below. The value's visibility controls the whole row: drawing, hit testing and isVisible all
 * follow it.
 */
package com.quavezo.robotic.ui.menu.layout;

import com.quavezo.robotic.ui2.Textures;

import pka.android.opengl.texture.font.BitmapFont;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.android.ui.label.ColoredTextLabel;

public final class TitledRow extends Sprite {
	private Sprite value;
	public Sprite label;
	public static final BitmapFont labelTexture = Textures.Sprites.labelFont;
	private int fixedWidth;

	public TitledRow(CharSequence name, Sprite value2, int fixedWidth) {
		this(new ColoredTextLabel(labelTexture, name.toString().toUpperCase()), value2);
		this.fixedWidth = fixedWidth;
	}

	private TitledRow(Sprite label2, Sprite value2) {
		label = label2;
		value = value2;
	}

	public final void setValue(Sprite value2) {
		value = value2;
	}

	@Override
	public final int getWidth() {
		// A fixedWidth of 0 means size to content: label plus value plus 16.
		return fixedWidth == 0 ? label.getWidth() + value.getWidth() + 8 + 8 : fixedWidth;
	}

	@Override
	public final int getHeight() {
		// The taller of label plus 10 and value, plus 16 on each side.
		return Math.max(label.getHeight() + 10, value.getHeight()) + 16 + 16;
	}

	@Override
	public final boolean isVisible() {
		return value.isVisible();
	}

	@Override
	public final void visitBuffer(DrawPipe pipe) {
		if (value.isVisible()) {
			// The label sits 6 in from x and 2 lower than the value; the value starts 8 past the
			// label's width, measured from x.
			label.setPosition(x + 6, y + 16 + 2);
			value.setPosition(x + 8 + label.getWidth(), y + 16);
			getWidth();
			getHeight();
			label.visitBuffer(pipe);
			value.visitBuffer(pipe);
		}
	}

	@Override
	public final boolean handle(int cursorX, int cursorY, TouchState state) {
		return value.isVisible() && (label.handle(cursorX, cursorY, state) || value.handle(cursorX, cursorY, state));
	}

	@Override
	public final void dump(int tabCount) {
		super.dump(tabCount);
		label.dump(tabCount + 1);
		value.dump(tabCount + 1);
	}
}
