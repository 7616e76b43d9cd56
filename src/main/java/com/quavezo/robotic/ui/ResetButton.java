package com.quavezo.robotic.ui;

import com.quavezo.robotic.agent.GameEngine;

import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;

/**
 * Checkable button that, when toggled, calls rotateBoard(false) on the current level screen.
 */
final class ResetButton extends CheckableButton {
	ResetButton(Subtexture image) {
		super(image);
	}

	@Override
	protected void onToggle() {
		GameEngine.world.rotateBoard(false);
	}
}
