/*
 * Tutorial step that finishes when a placed maintenance site is reachable by traffic from the
 * capital. onSite stores that site's road index in targetIndex, and onPath checks reachability on
 * each path update. Until placement, updateHud points the arrow at the build tool unless
 * maintenance is already selected there or a popup is open.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.ArrowSprite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;

import pka.android.sprite.SizedSprite;
import pka.util.ai.search.grid.GridPath;

public final class SpecialBuildingStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut7_start);

	private static Site targetSite = SiteRegistry.maintenanceSite;

	private ArrowSprite hud = new ArrowSprite();

	public SpecialBuildingStep() {
		super(R.string.tut7_title);
	}

	@Override
	public final void onStart() {
		showText(startText);
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateHud();
	}

	@Override
	public final void onSelected(Object cell) {
		super.onSelected(cell);
		GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
	}

	@Override
	public final void onIdle() {
		super.onIdle();
		updateHud();
	}

	@Override
	public final void onChanged(Object subject) {
		super.onChanged(subject);
		updateHud();
	}

	private void updateHud() {
		if (targetIndex != -268435457) {
			return;
		}

		if ((game.currentState == game.buildTool && GameEngine.instance.world.buildTool.getBuildingType() == targetSite)
				|| game.sceneController.hasPopup()) {
			return;
		}

		GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.buildTool));
	}

	/**
	 * Holds the canReach sentinel until onSite sees a maintenance site, so onPath cannot finish
	 * before placement and updateHud keeps drawing the arrow until then.
	 */
	private int targetIndex = -268435457;

	@Override
	public final boolean onSite(Site ft, int road) {
		if (ft == targetSite) {
			targetIndex = road;
		}
		return true;
	}

	@Override
	public final void onPath(GridPath found) {
		if (canReach(targetIndex)) {
			finish();
		}
	}

}
