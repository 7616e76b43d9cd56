/*
 * Menu-styled text button that uses the button font and a nine-patch of the button frame.
 * setHighlighted decides both whether it is clickable and its text color.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.data.sprites.MenuSprites;

import engine.android.opengl.texture.NinePatch;
import pka.android.drawing.DrawPipe;

public class TextButton extends pka.android.ui.control.TextButton {
    public TextButton( String text) {
        super(text, MenuSprites.buttonFont, labelTexture);
        setHighlighted(true);
        // The first padding value centers a font line within the button sprite's height plus 4
        // scaled units on each side. For example, a sprite height of 40, a unit of 4 and a line
        // height of 20 give (40 + 8 − 20)/2 = 14.
        this.setPadding((MenuSprites.buttonSprite.getHeight() + Scaler.scale(4) * 2 - MenuSprites.buttonFont.getLineHeight()) / 2, Scaler.scale(5));
    }

    @Override
    protected boolean isClickable() {
        return this.highlighted;
    }

    private boolean highlighted;

    public final void setHighlighted(boolean value) {
        this.highlighted = value;
        this.textColor = value? -1 : -7829368;
    }

    @Override
    public void visitBuffer(DrawPipe drawPipe) {
        this.textColor = -522133280;
        super.visitBuffer(drawPipe);
    }

    @Override
    public final void setWidth(int width) {
        this.width = width;
    }

    static NinePatch labelTexture = new NinePatch(MenuSprites.buttonFrame);
}
