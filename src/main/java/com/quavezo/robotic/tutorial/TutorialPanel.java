/*
 * A level screen that hosts a tutorial objective and forwards tool changes, screen actions,
 * closes, idles, releases and refreshes to it once setTarget has bound it. Its button and blinking
 * timer form a loop: each timer toggle presses the button, opening the button hides the timer, and
 * closing the button shows the timer again. setName and setTitle both set the viewport text and a
 * button label built from the objective's title, so setTarget must run before either.
 */
package com.quavezo.robotic.tutorial;

import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.battle.tool.BaseTool;
import com.quavezo.robotic.ui.GameScreen;
import com.quavezo.robotic.ui.hud.BlinkingImage;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui.menu.SpeedSavingPanel;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.ui2.ProgressTask;
import com.quavezo.robotic.core.Objective;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.remote.command.TargetCommands;

public final class TutorialPanel extends LevelScreen implements TargetCommands {

	/**
	 * Null until setTarget runs; the event overrides skip forwarding while it is null.
	 */
	public Objective tutorial;

	private TitleText viewport = new TitleText();

	SpeedSavingPanel tutorialButton = new TutorialButton(this, Textures.Sprites.tutorialButton, viewport);

	public final BlinkingImage timer = new TutorialTimer(this, Textures.Sprites.tutorialTimer);


	public TutorialPanel(byte unitType) {
		super(unitType);
	}

	@Override
	public void setSession(GameScreen parent) {
		super.setSession(parent);
		// the timer takes the free top slot of the popup layer
		parent.popups.setChild(6, timer);
		hud.hidePlayButton();
	}

	public void stopTimer() {
		timer.setVisible(false);
	}

	public void startTimer(boolean init) {
		// setTitle starts the timer with duration 10000000, while closing the tutorial button
		// restarts it with 0.
		timer.setDuration(init ? 10000000 : 0);
		timer.setVisible(true);
	}

	@Override
	public void setTarget(ProgressTask target) {
		// Throws ClassCastException if the task is not an Objective.
		tutorial = (Objective) target;
		tutorial.bind(this);
		if (target.isComplete()) {
			hud.hidePlayButton();
		}
	}

	@Override
	public void setName(String string) {
		appendText(string);
		tutorialButton.release();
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
			tutorial.onIdle();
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
		// Saved before super.onRelease so the check uses the target cell from before the release.
		int oldTarget = targetTile;
		super.onRelease(visible, animating);
		// -268435457 marks an unset cell
		if (tutorial != null && visible && oldTarget != -268435457) {
			tutorial.onCheck();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (tutorial != null) {
			tutorial.onUpdate();
		}
	}

}
