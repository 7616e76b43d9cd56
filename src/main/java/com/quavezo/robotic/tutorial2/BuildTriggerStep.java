/*
 * Tutorial step that finishes once a placed cement site can be reached by traffic from the
 * capital. onSite records the road index where the site went and queues a delayed hint, and each
 * path update then tests reachability, while updateHud keeps an arrow on the build tool until
 * placement.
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

public final class BuildTriggerStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut5_start);
	private static final String buildText = AppUtil.resources.getString(R.string.tut5_build);

	private static final Site targetSite = SiteRegistry.cementSite;

	private ArrowSprite hud = new ArrowSprite();
	/**
	 * Stays at the sentinel value until onSite sees the cement site; canReach returns false for
	 * the sentinel, so onPath cannot finish early and updateHud keeps drawing the arrow.
	 */
	private int targetRoadIndex = -268435457;

	public BuildTriggerStep() {
		super(R.string.tut5_title);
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
	public final void onChanged(Object subject) {
		super.onChanged(subject);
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

	private void updateHud() {
		if (targetRoadIndex != -268435457) {
			return;
		}

		// No arrow is needed while the build tool already has cement selected or a popup covers
		// the screen.
		if ((game.currentState == game.buildTool && GameEngine.instance.world.buildTool.getBuildingType() == targetSite)
				|| game.sceneController.hasPopup()) {
			return;
		}

		GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.buildTool));
	}

	@Override
	public final boolean onSite(Site ft, int road) {
		if (ft == targetSite) {
			this.targetRoadIndex = road;
			setPendingText(buildText);
		}
		return true;
	}

	@Override
	public final void onPath(GridPath found) {
		if (canReach(targetRoadIndex)) {
			finish();
		}
	}

}
