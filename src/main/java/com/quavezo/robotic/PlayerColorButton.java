/*
 * Menu button that swaps player slots by sending a player update asking for index 1 when the local
 * index is 0, otherwise 0.
 */
package com.quavezo.robotic;

final class PlayerColorButton extends MenuButton {
    private MultiplayerSetupLayout screen;

    PlayerColorButton(MultiplayerSetupLayout screen, String label) {
        super(screen.screen, label);
        this.screen = screen;
    }

    @Override
    protected final void onClick(boolean down) {
        screen.applyRemoteChange(MultiplayerSetupLayout.MSG_UPDATE_PLAYER, screen.screen.localPlayerIndex == 0 ? 1 : 0);
    }
}
