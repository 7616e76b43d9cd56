package com.quavezo.robotic.traffic;

import pka.util.ai.search.graph.SearchProblem;

/**
 * Search goal that matches a single target node.
 */
public final class TrafficTargetFilter extends SearchProblem {
	/** The ID of the node we're seeking. */
	private short targetId;
	
	public TrafficTargetFilter () {
	}
	
	public final TrafficTargetFilter setTarget (TrafficNode target) {
		// Only the id is kept, so the target must already have its final nodeId.
		targetId = target.nodeId;
		return this;
	}
	
	/** True if "id" is the target node's ID, otherwise false. */
	@Override
	public final boolean isGoal (short id) {
		// A node matches only if its id equals the stored target id.
		return id == targetId;
	}
}
