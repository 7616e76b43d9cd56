package com.quavezo.robotic;

final class SoundToggleButton extends MenuButton {
    private MultiplayerSetupLayout screen;

    SoundToggleButton(MultiplayerSetupLayout screen, String label) {
        super(screen.screen, label);
        this.screen = screen;
    }

    @Override
    protected final void onClick(boolean down) {
        screen.applyRemoteChange(MultiplayerSetupLayout.MSG_UPDATE_PLAYER, screen.screen.localPlayerIndex == 0 ? 1 : 0);
    }
}
