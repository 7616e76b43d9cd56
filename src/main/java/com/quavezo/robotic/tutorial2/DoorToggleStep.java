/*
 * Tutorial step that waits for the player to select a RobotScreen and then go idle. Selecting it
 * shows the opened text and sets opened. The next idle shows the closed text and sets completed,
 * so the following onResume calls finish. Until the screen is opened, updateHud points the arrow
 * at the panel state, except while that state is current or a popup is open.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.ArrowSprite;
import com.quavezo.robotic.agent.ui.RobotScreen;
import com.quavezo.robotic.site.FactorySite;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;

import pka.android.sprite.SizedSprite;

public final class DoorToggleStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut6_start);
	private static final String openedText = AppUtil.resources.getString(R.string.tut6_opened);
	private static final String closedText = AppUtil.resources.getString(R.string.tut6_closed);
	private boolean opened;
	private ArrowSprite hud = new ArrowSprite();

	static {
		FactorySite site = SiteRegistry.steelSite;
	}

	public DoorToggleStep() {
		super(R.string.tut6_title);
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateHud();
	}

	@Override
	public final void onChanged(Object cell) {
		// Entering the panel state hides the arrow, and any other change redraws it.
		if (cell == game.panelState) {
			GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
		} else {
			updateHud();
		}
	}

	private void updateHud() {
		if (opened || game.currentState == game.panelState || game.sceneController.hasPopup()) {
			return;
		}

		GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.panelState));
	}

	@Override
	public final void onStart() {
		showText(startText);
	}

	@Override
	public final void onIdle() {
		updateHud();
		if (opened) {
			showText(closedText);
			completed = true;
		}
	}

	@Override
	public final void onSelected(Object cell) {
		GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
		if (cell instanceof RobotScreen) {
			showText(openedText);
			opened = true;
		}
	}

}
