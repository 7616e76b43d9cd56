package com.quavezo.robotic.traffic;

import pka.util.ai.search.graph.DijkstraSearch;
import pka.util.ai.search.graph.SearchProblem;

public class TrafficRouter {
	/** Filters search graph for finding shortest paths to a given node. */
	private final TrafficTargetFilter nodeFilter;
	
	/** The actual path search implementation. */
	private final DijkstraSearch searcher;
	
	public TrafficRouter () {
		nodeFilter = new TrafficTargetFilter();
		searcher = new DijkstraSearch();
	}
	
	/**
	 * Performs a search for the nearest TrafficNode matching the search problem.
	 * 
	 * @param problem
	 *            The target filter to use (its goal)
	 * @return The TrafficNode at the index returned by the search
	 */
	public final TrafficNode findNearest (SearchProblem problem, TrafficSystem system, TrafficNode src) {
		assert problem != null : "Problem is null";
		assert src != null : "start is null";
		short sid = src.nodeId;
		// The problem is bound to the system only for the duration of the search.
		problem.bind(system);
		sid = searcher.search(problem, system.getNodeCount(), src.nodeId);
		problem.unbind();
		return system.getNodeByIndex(sid);
	}
	
	/**
	 * Searches the shortest path from src to trg and returns the index of the edge of src
	 * that leads to the next node on that path, or -1.
	 */
	public final byte findDirection (TrafficSystem system, TrafficNode src, TrafficNode trg) {
		byte edgeIdx = -1;
		TrafficNode target = null;
		// The router reuses one filter and one searcher, so calls on the same router must not
		// overlap.
		SearchProblem frontier = nodeFilter.setTarget(trg);
		
		short sid = src.nodeId;
		frontier.bind(system);
		sid = searcher.search(frontier, system.getNodeCount(), src.nodeId);
		frontier.unbind();
		
		// -1 means no path, so target stays null and -1 is returned. Otherwise the next hop from
		// src toward the goal is resolved.
		if (sid != -1) target = system.getNodeByIndex(searcher.nextHop(src.nodeId, sid));
		
		if (target != null) {
			// With parallel edges to the next hop, the cheapest one is chosen.
			edgeIdx = src.edgeIndexTo(target);
			assert edgeIdx != -1 : "Cannot find edge to next hop in path, nextNode=" + target + ", source=" + src
					+ ", target=" + trg;
		}
		return edgeIdx;
	}
	
	public final float distance (TrafficSystem system, TrafficNode src, TrafficNode trg) {
		TrafficTargetFilter frontier = nodeFilter.setTarget(trg);
		
		short sid = src.nodeId;
		frontier.bind(system);
		sid = searcher.search(frontier, system.getNodeCount(), src.nodeId);
		
		// -1 means trg is unreachable from src.
		if (sid == -1) return -1;
		else return searcher.getDistance(sid);
	}
}
