/*
 * Menu button that opens the shared chat dialog; text typed there goes to a listener bound to this
 * button, which sends it through the owning setup layout's network session.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.ChatDialog;
import com.quavezo.robotic.ui.ChatListener;

import engine.android.opengl.texture.Subtexture;

final class ChatButton extends MenuButton {
    private ChatListener listener;
    final MultiplayerSetupLayout screen;

    ChatButton(MultiplayerSetupLayout screen, Subtexture icon, String label) {
        super(screen.screen, icon, label);
        this.listener = new MessageListener(this);
        this.screen = screen;
    }

    @Override
    protected final void onClick(boolean down) {
        ChatDialog.INSTANCE.open(listener);
    }
}
