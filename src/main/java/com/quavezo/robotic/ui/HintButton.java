package com.quavezo.robotic.ui;

import com.quavezo.robotic.agent.GameEngine;

import pka.android.a.o.f.fade.FadeInWidget;
import engine.android.opengl.texture.Subtexture;

/**
 * Fade-in button that, when toggled, tells the current level screen to finish its action.
 */
final class HintButton extends FadeInWidget {
	HintButton(Subtexture image) {
		super(image);
	}

	@Override
	protected void onToggle() {
		GameEngine.world.finishAction();
	}
}
