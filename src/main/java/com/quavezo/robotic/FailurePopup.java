/*
 * Popup titled with the localized failure string and the message icon. showMessage replaces its
 * body with the message wrapped at 400 units and opens it, and closing it asks the owning game
 * screen to show its content again.
 */
package com.quavezo.robotic;

import android.util.Log;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.text.RichTextView;

public final class FailurePopup extends Popup {
    private GameScreenBase screen;

    public FailurePopup(GameScreenBase screen, AnimatedPanel panel) {
        super(panel, Textures.Sprites.messageIcon, AppUtil.resources.getString(R.string.failure), null);
        this.screen = screen;
    }

    public final void showMessage(String message) {
        Log.d("sphdeb", "PreFailurePopup.open(): uiLayerHeight=" + GameEngine.instance.speed);
        setWrapped(new RichTextView(Textures.Sprites.mainFont, 400, message));
        press();
    }

    @Override
    public final void onClose() {
        screen.showContent();
    }
}
