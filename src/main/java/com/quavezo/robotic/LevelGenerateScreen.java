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
			ScreenManager.show(NewGameScreen.instance);
		}
	}

	@Override
	public void onCreate(GameRenderer renderer) {
		super.onCreate(renderer);
		menu = new LevelGenerateMenu(this);
		clearWidgets();
		addWidget(menu);
		SessionLogger.INSTANCE.logEvent("LevelGenerate");
	}
}
