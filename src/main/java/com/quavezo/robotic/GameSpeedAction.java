package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

final class GameSpeedAction extends SaveGameTask {
    private MultiplayerSetupLayout screen;

    GameSpeedAction(MultiplayerSetupLayout screen, AnimatedPanel back) {
        super(back);
        this.screen = screen;
    }

    @Override
    public final void onSlotSelected(int index) {
        screen.screen.rankValue = index;
        onClick();
        screen.screen.startLevelSetup();
    }
}
