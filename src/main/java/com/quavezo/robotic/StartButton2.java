package com.quavezo.robotic;

final class StartButton2 extends TextButton {
    private MultiplayerSetupLayout screen;

    StartButton2(MultiplayerSetupLayout screen, String title) {
        super(title);
        this.screen = screen;
    }

    @Override
    protected final boolean isClickable() {
        return screen.screen.savegameLoaded;
    }

    @Override
    protected final void onPressChanged(boolean down) {
        if (screen.screen.isHost && screen.screen.savegameId == -1)
            screen.messageHandler.press();
        else
            screen.screen.startLevelSetup();
    }
}
