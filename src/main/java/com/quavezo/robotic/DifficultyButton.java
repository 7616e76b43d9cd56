/*
 * Text button that shows "Difficulty: <name>" for its current difficulty code. It starts at code
 * 0, which names medium. On each press change it also notifies the companion menu object created
 * with it.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.free.R;

public final class DifficultyButton extends TextButton {
    int difficulty;
    private DifficultyMenu updater = new DifficultyMenu(this);
    AnimatedPanel screen;

    public DifficultyButton(AnimatedPanel screen) {
        super("");
        setDifficulty(0);
        this.screen = screen;
    }

    @Override
    protected final void onPressChanged(boolean down) {
        super.onPressChanged(down);
        updater.press();
    }

    public final void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
        setLabel(AppUtil.resources.getString(R.string.difficulty) + ": " + AppLinks.difficultyName(difficulty));
    }

    public final int getDifficulty() {
        return difficulty;
    }
}
