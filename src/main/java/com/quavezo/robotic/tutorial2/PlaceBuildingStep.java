/*
 * Tutorial step that finishes once a stone site is reachable from the capital through the traffic
 * system. The arrow points at game.soundManager, the object holding roadTool, until the road tool
 * is current or a popup is open. Selecting a RoadTool shows the build text. Each path update
 * searches the unit list for a stone site and measures the distance to it.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.battle.tool.RoadTool;
import com.quavezo.robotic.ui.hud.ArrowSprite;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;

import pka.android.sprite.SizedSprite;
import pka.util.ai.search.grid.GridPath;

public final class PlaceBuildingStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut4_start);
	private static final String buildText = AppUtil.resources.getString(R.string.tut4_build);

	private ArrowSprite hud = new ArrowSprite();

	public PlaceBuildingStep() {
		super(R.string.tut4_title);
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

	private void updateHud() {
		if (game.currentState != game.soundManager.roadTool && !game.sceneController.hasPopup()) {
			GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.soundManager));
		}
	}

	@Override
	public final void onChanged(Object cell) {
		if (cell instanceof RoadTool) {
			showText(buildText);
		}
	}

	@Override
	public final void onPath(GridPath host) {
		super.onPath(host);

		int nClusters = getController().unitList.count;
		BinnedFirm[] clusters = getController().unitList.pieces;
		BinnedFirm target = null;
		for (int i = 0; i < nClusters; i++) {
			// Only the first stone site whose typeIndex is -1 is checked; if none is found, the
			// step stays open until a later path update.
			if (clusters[i].typeIndex == -1 && clusters[i].getFirmType() == SiteRegistry.stoneSite) {
				target = clusters[i];
				break;
			}
		}

		if (target != null) {
			int src = getController().getCapitalIndex();
			int dest = target.position;
			TrafficSystem traffic = getController().notifier;
			TrafficNode srcNode = traffic.getNode(src);
			TrafficNode destNode = traffic.getNode(dest);
			// Both nodes must exist in the traffic system, and a distance of -1.0 means no route,
			// so a site off the network does not finish the step.
			boolean reachable = srcNode != null && destNode != null
					&& getController().world.statistics.distance(traffic, srcNode, destNode) != -1.0F;
			if (reachable) {
				finish();
			}
		}
	}

}
