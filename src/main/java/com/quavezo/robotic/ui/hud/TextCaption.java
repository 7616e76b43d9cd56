/*
 * A one-line caption made of a blinking icon followed by small-font text, both centered vertically
 * against the taller of the two. Width and height are fixed in the constructor from the text as
 * measured then. Subclasses can drop the icon layout by overriding hasIcon.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

public class TextCaption extends SizedSprite {

    private static Subtexture icon = Textures.sprites.captionIcon;
    private static BitmapFont font = Textures.sprites.smallFont;
    private int iconGap = 8;
    private CharSequence text;

    public TextCaption(String text) {
        this.text = text;
        if (icon == null) {
            // With no icon, the gap is still counted in the width.
            width = iconGap + font.measureString(this.text);
            height = font.getLineHeight();
        } else {
            width = icon.getWidth() + iconGap + font.measureString(this.text);
            height = Math.max(icon.getHeight(), font.getLineHeight());
        }
    }

    protected boolean hasIcon() {
        return true;
    }

    @Override
    public final void visitBuffer(DrawPipe pipe) {
        int xOffset = x;
        int yOffset = y;

        if (hasIcon()) {
            // The icon shows only during the on phase of blinkPhase(250). The text offset still
            // applies while the icon is hidden, so the text does not shift.
            if (GameUtil.blinkPhase(250)) {
                pipe.drawSubtexture(icon, x, y + (height - icon.getHeight()) / 2);
            }
            xOffset += icon.getWidth() + iconGap;
            // Example: a height of 24 with a 16 px line moves the text down 4.
            yOffset += (height - font.getLineHeight()) / 2;
        }
        font.drawString(pipe, xOffset, yOffset, text, this.visibility);
    }

}
