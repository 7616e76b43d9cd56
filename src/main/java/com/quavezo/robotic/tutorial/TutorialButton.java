/*
 * A tutorial button that, when opened, hides the panel's timer and enters the bound objective.
 * When it closes, it resumes the objective and restarts the timer with a zero duration.
 */
package com.quavezo.robotic.tutorial;

import com.quavezo.robotic.ui.menu.SpeedSavingPanel;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

final class TutorialButton extends SpeedSavingPanel {

	private TutorialPanel panel;


	TutorialButton(TutorialPanel panel, Subtexture template, Sprite widget) {
		super(template, widget);
		this.panel = panel;
	}

	@Override
	public void onOpen() {
		super.onOpen();
		panel.stopTimer();
		if (panel.tutorial != null) {
			panel.tutorial.onEnter();
		}
	}

	@Override
	public void onClose() {
		super.onClose();
		if (panel.tutorial != null) {
			panel.tutorial.onResume();
		}
		panel.startTimer(false);
	}

}
