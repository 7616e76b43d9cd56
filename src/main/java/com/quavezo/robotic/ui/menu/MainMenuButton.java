/*
 * A button that calls GameEngine.stop(false) on every press-state change, pressing and releasing
 * alike.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class MainMenuButton extends UppercaseField {
	MainMenuButton(String title) {
		super(title);
	}
	
	@Override protected final void onPressChanged(boolean pressed) {
		GameEngine.stop(false);
	}
}
