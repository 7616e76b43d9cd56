/*
 * Popup tied to the multiplayer setup layout; clicking it closes it, then sends a level update of
 * -1 followed by one change per level-setting slider.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

import pka.android.sprite.Sprite;

final class LevelCompletePopup extends Popup {
    private MultiplayerSetupLayout screen;

    LevelCompletePopup(MultiplayerSetupLayout screen, AnimatedPanel panel, CharSequence title, Sprite icon) {
        super(panel, title, 600, icon);
        this.screen = screen;
    }

    @Override
    public final void onClick() {
        super.onClick();
        screen.applyRemoteChange(MultiplayerSetupLayout.MSG_UPDATE_LEVEL, -1);
        for (int index = 0; index < screen.levelSettings.getSliderCount(); index++) {
            int value = screen.levelSettings.getSliderValue(index);
            // Slider keys start at 100; e.g. slider 2 with value 7 is sent as key 102, value 7.
            screen.applyRemoteChange(100 + index, value);
        }
    }
}
