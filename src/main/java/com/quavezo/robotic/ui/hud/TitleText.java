/*
 * A rich text view built with the title font, while getFont supplies the body font. It sets a 10
 * px margin, looks up inline sprites in the help topics registry from four characters, and adds 10
 * px of height after each child change.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui2.Textures;

import pka.android.sprite.Sprite;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.opengl.texture.font.BitmapFont;

public final class TitleText extends RichTextView {

	public TitleText() {
		super(Textures.sprites.titleFont);
		this.margin = 10;
	}

	@Override
	protected final Sprite findPrototype(char c, char c1, char c2, char c3) {
		return HelpTopics.registry.lookup(c, c1, c2, c3);
	}

	@SuppressWarnings("SameParameterValue")
	public TitleText(CharSequence text, int lineWidth) {
		// The text is set before the width.
		this();
		setText(text);
		setWidth(lineWidth);
	}

	@Override
	protected final BitmapFont getFont() {
		return Textures.sprites.bodyFont;
	}

	@Override
	public final void onChildrenChanged() {
		super.onChildrenChanged();

        // Added after super.onChildrenChanged, so the extra 10 px sits on top of the height
        // computed there.
        this.height += 10;
	}

}
