/*
 * Save-slot chooser for multiplayer: the picked slot index is stored on the game screen before
 * onClick runs and level setup starts, so setup sees it.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

final class MultiplayerSaveSlotMenu extends SaveGameTask {
    private MultiplayerSetupLayout screen;

    MultiplayerSaveSlotMenu(MultiplayerSetupLayout screen, AnimatedPanel back) {
        super(back);
        this.screen = screen;
    }

    @Override
    public final void onSlotSelected(int index) {
        screen.screen.saveSlot = index;
        onClick();
        screen.screen.startLevelSetup();
    }
}
