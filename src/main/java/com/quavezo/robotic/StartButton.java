/*
 * Start button of the level preview. It is always clickable, and any press change copies the
 * difficulty into the level's startTime and then opens the slot menu.
 */
package com.quavezo.robotic;

import pka.android.drawing.DrawPipe;

final class StartButton extends TextButton {
    
    StartButton(LevelPreviewLayer owner, String string) {
        super(string);
        this.owner = owner;
    }
    
    private LevelPreviewLayer owner;
    
    @Override
    protected final boolean isClickable() {
        return true;
    }
    
    @Override
    protected final void onPressChanged(boolean param) {
        // This needs slotMenu, which exists only when the preview is not resumed.
        this.owner.screen.level.startTime = this.owner.levelStars.difficulty;
        this.owner.slotMenu.press();
    }
    
    @Override
    public final void visitBuffer(DrawPipe drawPipe) {
        super.visitBuffer(drawPipe);
    }
}
