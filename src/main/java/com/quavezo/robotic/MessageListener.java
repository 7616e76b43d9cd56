/*
 * Chat listener that sends each line entered in the chat dialog through the setup screen's network
 * session, reached via its owning button.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.ChatListener;

final class MessageListener implements ChatListener {
    private ChatButton owner;

    MessageListener(ChatButton owner) {
        this.owner = owner;
    }

    @Override
    public final void onText(String line) {
        owner.screen.screen.netSession.sendText(line);
    }
}
