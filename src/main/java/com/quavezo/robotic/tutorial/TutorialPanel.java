package com.quavezo.robotic.tutorial;

import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.battle.tool.BaseTool;
import com.quavezo.robotic.ui.GameScreen;
import com.quavezo.robotic.ui.hud.BlinkingImage;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui.menu.SpeedSavingPanel;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.ui2.ProgressTask;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.remote.command.TargetCommands;

public final class TutorialPanel extends LevelScreen implements TargetCommands {

	public ProgressTask tutorial;

	private TitleText viewport = new TitleText();

	SpeedSavingPanel tutorialButton = new TutorialButton(this, Textures.Sprites.tutorialButton, viewport);

	public final BlinkingImage timer = new TutorialTimer(this, Textures.Sprites.tutorialTimer);


	public TutorialPanel(byte unitType) {
		super(unitType);
	}

	@Override
	public void setSession(GameScreen parent) {
		super.setSession(parent);
		parent.popups.touchLayer.addListener(timer);
		hud.refresh();
	}

	public void stopTimer() {
		timer.setVisible(false);
	}

	public void startTimer(boolean init) {
		timer.setDuration(init ? 10000000 : 0);
		timer.setVisible(true);
	}

	@Override
	public void setTarget(ProgressTask target) {
		tutorial = target;
		target.bind(this);
		if (target.isComplete()) {
			hud.refresh();
		}
	}

	@Override
	public void setName(String string) {
		appendText(string);
		tutorialButton.refreshState();
	}

	@Override
	public void setTitle(String string) {
		appendText(string);
		startTimer(true);
	}

	private void appendText(String title) {
		viewport.setText(title);
		tutorialButton.setLabel("Tutorial: " + tutorial.title);
	}

	@Override
	public void setTool(BaseTool tool) {
		super.setTool(tool);
		if (tutorial != null) {
			tutorial.onChanged(tool);
		}
	}

	@Override
	public void handleAction(BaseScreen screen) {
		super.handleAction(screen);
		if (tutorial != null) {
			tutorial.onSelected(screen);
		}
	}

	@Override
	public void closeScreen() {
		super.closeScreen();
		if (tutorial != null) {
			tutorial.cancel();
		}
	}

	@Override
	public void onIdle() {
		if (tutorial != null) {
			tutorial.onIdle();
		}
	}

	@Override
	public void onRelease(boolean visible, boolean animating) {
		int oldTarget = targetTile;
		super.onRelease(visible, animating);
		// -268435457 marks an unset cell
		if (tutorial != null && visible && oldTarget != -268435457) {
			tutorial.onResume();
		}
	}

	@Override
	public void refreshHud() {
		super.refreshHud();
		if (tutorial != null) {
			tutorial.onCheck();
		}
	}

}
