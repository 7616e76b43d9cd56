/*
 * Scrollable panel shown on an animated back panel: press makes the back panel display it, and
 * onClick clears that display and then calls onClose. One constructor takes a maximum item height,
 * the other a header texture; either wraps an optional initial sprite.
 */
package com.quavezo.robotic;

import engine.android.opengl.texture.Subtexture;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.ScrollablePanel;

import pka.android.sprite.Sprite;

public class Popup extends ScrollablePanel {
    private AnimatedPanel screen;

    public Popup(AnimatedPanel screen, CharSequence title, int maxHeight, Sprite icon) {
        super(null, title);
        this.screen = screen;
        itemHeight = maxHeight;
        if (icon != null)
            setWrapped(icon);
    }

    public Popup(AnimatedPanel back, Subtexture texture, CharSequence title, Sprite intro) {
        super(texture, title);
        this.screen = back;
        if (intro != null)
            setWrapped(intro);
    }

    @Override
    public void press() {
        screen.drawTexture(this);
    }

    @Override
    public void onClick() {
        screen.drawTexture(null);
        onClose();
    }
}
