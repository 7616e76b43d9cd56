/*
 * Tutorial step driven by three flags set in order. onSite on a steel site sets roadDone. onPath
 * sets roadPlaced and queues the build hint once a steel Construction is reachable from the
 * capital. onTick sets readyShown when a steel Reservoir reports a positive pushPhase, and onBuilt
 * finishes the step only after that. updateHud chooses the arrow target from these flags, and
 * onCheck clears a steel placement that has no adjacent target.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.battle.tool.BuildTool;
import com.quavezo.robotic.ui.hud.ArrowSprite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.sim.ai.MoveBuffer;

import pka.android.sprite.SizedSprite;
import pka.util.ai.search.grid.GridPath;

public final class RoadBuildStep extends TutorialStep {

	private static final String startText = AppUtil.resources.getString(R.string.tut8_start);
	private static final String buildText = AppUtil.resources.getString(R.string.tut8_build);
	private static final String placeText = AppUtil.resources.getString(R.string.tut8_place);
	private static final String roadText = AppUtil.resources.getString(R.string.tut8_road);
	private static final String readyText = AppUtil.resources.getString(R.string.tut8_ready);

	private static Site targetSite = SiteRegistry.steelSite;

	private boolean roadDone;
	private boolean roadPlaced;
	private boolean readyShown;

	private ArrowSprite hud = new ArrowSprite();

	public RoadBuildStep() {
		super(R.string.tut8_title);
	}

	@Override
	public final void onStart() {
		showText(startText);
		((AiPlayer) getController().getOpponent()).setThreshold(50 / 1000F);
	}

	@Override
	public final void onChanged(Object subject) {
		super.onChanged(subject);
		updateHud();
	}

	@Override
	public final void onIdle() {
		if (isRoadBuilt()) {
			showText(placeText);
		}

		updateHud();
	}

	@Override
	public final void onSelected(Object cell) {
		super.onSelected(cell);
		GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateHud();
	}

	/**
	 * Checks run from the latest state back: a popup hides the arrow; readyShown points at the
	 * road tool holder unless the road tool is active; roadDone hides the arrow; and before steel
	 * is selected the arrow points at the build tool. While steel is selected, the overlay is left
	 * as it is.
	 */
	private void updateHud() {
		if (game.sceneController.hasPopup()) {
			GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
		} else if (readyShown) {
			if (game.currentState != game.soundManager.roadTool) {
				GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.soundManager));
			}
		} else if (roadDone) {
			GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
		} else if (!isRoadBuilt()) {
			GameEngine.instance.unitTable.setOverlay(hud.pointAt(game.buildTool));
		}
	}

	/**
	 * True while the build tool is current with the steel site selected.
	 */
	private static boolean isRoadBuilt() {
		return (GameEngine.instance.world.currentState instanceof BuildTool)
				&& GameEngine.instance.world.buildTool.getBuildingType() == targetSite;
	}

	@Override
	public final void onCheck() {
		// A steel placement with no adjacent target is rejected: the selection is cleared and the
		// place text repeats.
		if (!roadDone && isRoadBuilt() && !GameEngine.instance.world.buildTool.hasAdjacentTarget()) {
			showText(placeText);
			GameEngine.instance.world.buildTool.onClear();
		}
	}

	@Override
	public final void onTick(int when) {
		super.onTick(when);

		if (!readyShown && roadPlaced) {
			// filterByType fills unitList.filtered and returns how many steel units it holds; each
			// one is cast to Reservoir, so every steel unit found here must be one, or the cast
			// throws.
			int nClusters = getController().unitList.filterByType(targetSite);
			BinnedFirm[] clusters = getController().unitList.filtered;
			for (int i = 0; i < nClusters; i++) {
				if (((Reservoir) clusters[i]).pushPhase() > 0) {
					showText(readyText);
					readyShown = true;
				}
			}
		}
	}


	@Override
	public final void onBuilt() {
		if (readyShown) {
			finish();
		}
	}

	@Override
	public final boolean onSite(Site ft, int road) {
		if (ft == targetSite) {
			showText(roadText);
			roadDone = true;
		}
		return true;
	}


	@Override
	public final void onPath(GridPath found) {
		// Once roadPlaced or readyShown is set, the scan is skipped, so the build hint is queued
		// only from the first qualifying path.
		if (readyShown || roadPlaced) {
			return;
		}

		MoveBuffer moveBuffer = getController().unitList;
		Site ft = targetSite;
		int nClusters = moveBuffer.count;
		BinnedFirm[] clusters = moveBuffer.pieces;
		int nFts = 0;
		for (int i = 0; i < nClusters; i++) {
			BinnedFirm cluster = clusters[i];
			if (cluster instanceof Construction && cluster.getFirmType() == ft) {
				// The shared filtered buffer is refilled by hand with steel Constructions, and
				// filteredCount is set to match; the loop below reads the same array back as
				// roads.
				moveBuffer.filtered[nFts] = cluster;
				nFts++;
			}
		}
		moveBuffer.filteredCount = nFts;

		BinnedFirm[] roads = getController().unitList.filtered;
		for (int i = 0; i < nFts; i++) {
			if (canReach(roads[i].position)) {
				setPendingText(buildText);
				roadPlaced = true;
			}
		}
	}

}
