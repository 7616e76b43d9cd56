/*
 * Start button for multiplayer setup, clickable only once a savegame is loaded. A host whose
 * savegame id is -1 is shown the save-slot menu, whose choice then starts setup; everyone else
 * starts setup directly.
 */
package com.quavezo.robotic;

final class MultiplayerStartButton extends TextButton {
    private MultiplayerSetupLayout screen;

    MultiplayerStartButton(MultiplayerSetupLayout screen, String title) {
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
            screen.saveSlotMenu.press();
        else
            screen.screen.startLevelSetup();
    }
}
