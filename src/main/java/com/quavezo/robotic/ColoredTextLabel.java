/*
 * Rich text label drawn in the main font with a label icon, a 10-unit margin and 10 extra units of
 * height added after each child change. Inline sprite commands are resolved through one shared
 * registry whose only entry, "BRW", maps to the inline icon scaled to 0.7.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.text.PrototypeRegistry;
import pka.android.engine.sprite.text.RichTextView;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.ScaledSubtextureSprite;
import pka.android.sprite.Sprite;

public final class ColoredTextLabel extends RichTextView {
    private static PrototypeRegistry fontSet = new PrototypeRegistry();
    static {
        fontSet.register("BRW", new ScaledSubtextureSprite(Textures.Sprites.inlineIcon, 0.7f));
    }

    @Override
    protected final Sprite findPrototype(char command, char opt1, char opt2, char opt3) {
        return fontSet.lookup(command, opt1, opt2, opt3);
    }

    public ColoredTextLabel(CharSequence message, int inflate) {
        // Chains to the no-argument constructor first, so margin and icon are already in place
        // when text and width are applied.
        this();
        setText(message);
        setWidth(inflate);
    }

    public ColoredTextLabel() {
        margin = 10;
        setIcon(Textures.Sprites.labelIcon);
    }

    @Override
    protected final BitmapFont getFont() {
        return Textures.Sprites.mainFont;
    }

    @Override
    public final void onChildrenChanged() {
        super.onChildrenChanged();
        height += 10;
    }
}
