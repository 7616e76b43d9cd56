/*
 * Plans one farm type chosen at construction. A site scores only where enough counted squares lie
 * within the farm's power radius, and the count adds a scaled bonus to the shared score. Placement
 * uses buildNear around entrance cells that carry planner weight.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.site.FarmSite;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;

public final class TowerBuilder extends FirmBuilder {

	/**
	 * Fewer than minCount squares rejects a site; maxCount is passed to RoadPlanner.scale with the
	 * count.
	 */
	private static int minCount = 2, maxCount = 12;
	/**
	 * Stores only the type id; getSelectedType indexes SiteRegistry.allSites with it, so that
	 * array must hold the farm at its own typeId.
	 */
	private byte typeIndex;

	@Override
	public final float evaluateFitness(SearchNode owner) {
		final BuildContext context = (BuildContext) owner;
		final Player proc = planner.context;
		final int center = context.position;
		float res = -1000.0F;
		// Needs a placed context position and a buildable type; otherwise the score stays -1000.
		if (center != -268435457 && buildable) {
			final FarmSite site = getSelectedType();
			if (!context.canBuild(site)) {
			} else {
				final int value = proc.world.grid.tileObserver.countSquares(center,
						site.getPower());
				if (value < minCount) {
				} else {
					final float limit = RoadPlanner.scale(
							120, value, maxCount);
					// score is the non-urgent scoreDetailed, so the crowded-enemy and zero-weight
					// rejections apply here too.
					res = score(planner, context) + limit;
				}
			}
		}
		return res;
	}

	@Override
	public final void execute(SearchNode owner) {
		final BuildContext site = (BuildContext) owner;
		// Candidate points lie 1 to 5 away from an entrance cell chosen by findSite.
		buildNear(site, 1, 5);

	}

	@Override
	protected final Site getBuildingType() {
		return getSelectedType();
	}

	public TowerBuilder(FarmSite farm) {
		typeIndex = farm.typeId;

	}

	private FarmSite getSelectedType() {
		return (FarmSite) SiteRegistry.allSites[typeIndex];
	}

	@Override
	protected final int findSite() {
		int res;
		// Up to 200 random cells. It returns the first entrance cell whose planner weight is not
		// empty, else the unset position.
		for (int i6 = 0; i6 < 200; i6++) {
			res = planner.board.grid.randomCell();
			if (!planner.board.grid.isEntrance(res))
				continue;
			if (!planner.weights.isEmpty(res)) {
				return res;
			}
		}
		res = -268435457;
		return res;
	}

}
