/*
 * Rich text view that turns a 'P' command into one of two player icons, chosen by the first option
 * digit; every other command yields no sprite.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.text.RichTextView;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.Sprite;
import pka.android.sprite.SubtextureSprite;

final class SymbolTextParser extends RichTextView {
    private Sprite[] glyphs;

    SymbolTextParser(BitmapFont font) {
        super(font);
        glyphs = new Sprite[]{new SubtextureSprite(Textures.Ui.playerIcons[0]),
                new SubtextureSprite(Textures.Ui.playerIcons[1])};
    }

    @Override
    protected final Sprite findPrototype(char command, char opt1, char opt2, char opt3) {
        // opt1 must be '0' or '1'; any other character indexes outside the two-entry array and
        // throws.
        if (command == 'P')
            return glyphs[opt1 - '0'];
        return null;
    }
}
