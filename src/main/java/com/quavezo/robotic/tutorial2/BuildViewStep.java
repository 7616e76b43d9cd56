/*
 * Tutorial step that finishes when onSite reports a stone site. The flag buildViewDone moves the
 * arrow from the timer to the build tool, and buildViewShown makes the confirmation text appear
 * only once. updateHud hides the arrow while the build tool is current with stone selected or a
 * popup is open, and idle and selection events show the matching guidance texts. onCheck rejects a
 * stone selection when there are no resources.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.battle.tool.BuildTool;
import com.quavezo.robotic.ui.hud.ArrowSprite;
import com.quavezo.robotic.firm.build.FirmBuildScreen;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;

import pka.android.sprite.SizedSprite;

public final class BuildViewStep extends TutorialStep {

	private static final String introText = AppUtil.resources.getString(R.string.tut3_1);
	private static final String buildViewText = AppUtil.resources.getString(R.string.tut3_buildview);
	private static final String placeText = AppUtil.resources.getString(R.string.tut3_place);
	private static final String okText = AppUtil.resources.getString(R.string.tut3_build) + "|"
			+ AppUtil.resources.getString(R.string.tut3_build_ok);
	private static final String wrongText = AppUtil.resources.getString(R.string.tut3_build) + "|"
			+ AppUtil.resources.getString(R.string.tut3_build_wrong);

	private static Site targetBuilding = SiteRegistry.stoneSite;

	private ArrowSprite hud = new ArrowSprite();
	private boolean buildViewDone = false;
	private boolean buildViewShown = false;

	public BuildViewStep() {
		super(R.string.tut3_title);
	}

	@Override
	public final void bind(Object currentView) {
		super.bind(currentView);
		updateHud();
	}

	@Override
	public final void onStart() {
		String title = introText;
		// When the controller's map is not running, the title goes straight to the panel;
		// otherwise it is set on the view returned by refreshView.
		if (super.isNotCurrentStep()) {
			game.setTitle(title);
		} else {
			controller.refreshView().setTitle(title);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Any resume sets this flag, so from here on updateHud stops pointing at the timer.
		this.buildViewDone = true;
		updateHud();
	}

	@Override
	public final void onChanged(Object subject) {
		super.onChanged(subject);
		updateHud();
	}

	private void updateHud() {
		if (!buildViewDone) {
			GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.timer));
		} else if (isBuildViewActive() || game.sceneController.hasPopup()) {
			GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
		} else {
			GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.buildTool));
		}
	}

	private static boolean isBuildViewActive() {
		return GameEngine.instance.world.currentState instanceof BuildTool
				&& GameEngine.instance.world.buildTool.getBuildingType() == targetBuilding;
	}

	@Override
	public final void onCheck() {
		if (isBuildViewActive()) {
			// Without resources the selection is cleared and the wrong-choice text is shown; the
			// ok text appears only on the first valid check, because buildViewShown stays true
			// afterwards.
			if (GameEngine.instance.world.buildTool.isNoResources()) {
				GameEngine.instance.world.buildTool.onClear();
				showText(wrongText);
			} else {
				if (!buildViewShown) {
					showText(okText);
				}
				buildViewShown = true;
			}
		}
	}

	@Override
	public final boolean onSite(Site ft, int road) {
		if (ft == targetBuilding) {
			this.finish();
		}
		return true;
	}

	@Override
	public final void onIdle() {
		if (isBuildViewActive()) {
			showText(placeText);
		}

		updateHud();
	}

	@Override
	public final void onSelected(Object cell) {
		if (cell instanceof FirmBuildScreen) {
			showText(buildViewText);
		}
		updateHud();
	}

}
