/*
 * A popup that sets the engine state value to 0 while open. onOpen saves the value and onClose
 * restores it, so the two must be called in pairs.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import engine.android.opengl.texture.Subtexture;

public class PausableButton extends IconTextButton {
	public PausableButton(Subtexture icon, CharSequence label) {
		super(icon, label, null);
	}
	
	short savedTime;
	
	@Override public void onOpen() {
		super.onOpen();
		savedTime = GameEngine.instance.state.value;
		GameEngine.instance.state.value = 0;
	}
	
	@Override public void onClose() {
		GameEngine.instance.state.value = savedTime;
	}
}
