/*
 * Placeholder builder with no building type: it scores zero, never builds or iterates, and never
 * reports done.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;

public final class EmptyBuilder extends FirmBuilder {

	@Override
	public final float evaluateFitness(SearchNode owner) {
		return 0.0F; // Nothing to do.
	}

	@Override
	public final void execute(SearchNode owner) {
		// Do not actually build.
	}

	@Override
	protected final Site getBuildingType() {
		return null;
	}

	@Override
	protected final int findSite() {
		return -268435457; // Site is not determined.
	}

	@Override
	public final String typeName() {
		// getBuildingType returns null here, so the name ends in "(null)", and the inherited
		// getKind reports -3.
		return super.typeName() + "(" + getBuildingType() + ")";
	}

	@Override
	public final void iterate(int beat) {
	}

	@Override
	public final boolean isDone() {
		// Each done check pushes the stall counter to 1000 and still answers false.
		stalls = 1000;
		return false;
	}

	/**
	 * The parent setup is skipped, so no planner is stored and buildable keeps its default false.
	 */
	@Override
	public final void setPlanner(RoadPlanner strategy) {
	}
}
