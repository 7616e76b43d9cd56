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
		savedTime = GameEngine.instance.state.speed;
		GameEngine.instance.state.speed = 0;
	}
	
	@Override public void onClose() {
		GameEngine.instance.state.speed = savedTime;
	}
}
