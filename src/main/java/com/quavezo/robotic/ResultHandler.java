/*
 * Level grid for the setup screen: choosing a level sends its flags as a level update and then
 * closes the level-select panel.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.level.Level;

final class ResultHandler extends LevelGrid {
    private MultiplayerSetupLayout screen;

    ResultHandler(MultiplayerSetupLayout screen) {
        this.screen = screen;
    }

    @Override
    protected final void onLevelSelected(Level level) {
        if (screen.screen.ready)
            level.hasFlag();
        screen.applyRemoteChange(MultiplayerSetupLayout.MSG_UPDATE_LEVEL, level.flags);
        screen.levelSelect.onClick();
    }
}
