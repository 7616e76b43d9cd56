/*
 * Screen that creates a new LevelGenerateMenu on every attach, loads textures, makes the menu its
 * layout and logs a LevelGenerate event. The back key returns to the new-game screen only while
 * the menu's generate panel has no content.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.menu.MessageDialog;
import com.quavezo.robotic.free.R;

import pka.android.service.session.SessionLogger;
import pka.android.renderer.GameRenderer;

public final class LevelGenerateScreen extends GameScreenBase {
	public static final MessageDialog generateAction = new MessageDialog(AppUtil.resources.getString(R.string.levelgenerate_spinner));
	private LevelGenerateMenu menu;

	public LevelGenerateScreen(RoboticPlanetActivity activity) {
		super(activity);
	}

	@Override
	protected void onBackPressed() {
		if (!menu.generateAction.hasContent()) {
			owner.setScene(activity.newGameScreen);
		}
	}

	@Override
	public void onAttach(GameRenderer renderer) {
		super.onAttach(renderer);
		menu = new LevelGenerateMenu(this);
		loadTextures();
		setLayout(menu);
		SessionLogger.INSTANCE.logEvent("LevelGenerate");
	}
}
