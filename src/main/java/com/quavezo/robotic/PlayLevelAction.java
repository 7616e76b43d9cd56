/*
 * Save-slot task for the level preview. Picking a slot hands the preview's level and the slot to
 * the game session screen, then switches the renderer to the battle screen.
 */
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
    public final void onSlotSelected(int slot) {
        this.owner.screen.activity.gameSessionScreen.selectSave(this.owner.screen.level, slot);
        this.owner.screen.activity.getRenderer().setScene(
            this.owner.screen.activity.battleScreen);
    }
}
