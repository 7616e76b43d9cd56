package com.quavezo.robotic;

import com.quavezo.robotic.level.Level;

/** Zooms into the selected level node, then opens the level preview. */
final class LevelStartAction extends AnimatedPopup {
    Level selectedLevel;
    private LevelSelectView view;

    LevelStartAction(LevelSelectView view) {
        this.view = view;
    }

    @Override
    protected final void onFinished() {
        LevelSelectScreen screen = view.screen;
        LevelPreviewScreen preview = screen.activity.levelPreviewScreen;
        // levels without the flag are not part of the free edition: preview only
        preview.setLevel(screen, com.quavezo.robotic.level2.Level.load(selectedLevel), !selectedLevel.hasFlag());
        preview.setOverlay(this);
        screen.owner.setScene(preview);
    }
}
