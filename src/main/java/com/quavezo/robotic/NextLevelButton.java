package com.quavezo.robotic;

final class NextLevelButton extends MenuButton {
    private MultiplayerSetupLayout screen;

    NextLevelButton(MultiplayerSetupLayout screen, String label) {
        super(screen.gameScreen, label);
        this.screen = screen;
    }

    @Override
    public final boolean isPressable() {
        return screen.gameScreen.savegameLoaded && !screen.gameScreen.remoteReady && !screen.gameScreen.localReady;
    }

    @Override
    protected final void onClick(boolean down) {
        screen.blankMessage.navigate(screen.levelSelect);
    }
}
