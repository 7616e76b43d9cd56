/*
 * A blinking image tied to a tutorial panel; each time the blink toggles, it presses that panel's
 * tutorial button.
 */
package com.quavezo.robotic.tutorial;

import com.quavezo.robotic.ui.hud.BlinkingImage;
import engine.android.opengl.texture.Subtexture;

final class TutorialTimer extends BlinkingImage {

	private TutorialPanel panel;


	TutorialTimer(TutorialPanel panel, Subtexture template) {
		super(template);
		this.panel = panel;
	}

	@Override
	protected void onToggle() {
		panel.tutorialButton.press();
	}

}
