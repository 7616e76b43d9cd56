package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

final class PlayLevelAction extends SaveGameTask {

    private LevelPreviewLayer owner; 
    PlayLevelAction(LevelPreviewLayer owner, 
            AnimatedPanel scheduler) {
        super(scheduler);
        this.owner = owner;
    }

    @Override
    protected final void onSlotSelected(int slot) {
        this.owner.screen.activity.session.startLevel(this.owner.screen.level, slot);
        this.owner.screen.activity.getSceneManager().show(
            this.owner.screen.activity.gameScene);
    }
}
