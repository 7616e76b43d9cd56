package com.quavezo.robotic.pathfinding;

import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;

import pka.android.core.direction.Direction;
import pka.util.ai.search.grid.PassabilityMask;
import pka.util.ai.search.grid.ScoredEntry;
import pka.util.ai.search.grid.SearchContext;
import pka.util.collect.SortedQueue;
import pka.util.pool.ArrayPool;

public final class UniformCostSearch
{
	/**
	 * Shared by every call, so searches must not overlap or run reentrantly.
	 */
	private static final SearchContext workspace = new SearchContext();
	
	/**
	 * Returns the first dequeued cell whose mask has every bit set, which is the cheapest such
	 * cell within maxCost. Otherwise it returns the not-found value.
	 */
	public static final int searchUniformCost(PassabilityMask costMap, int startingPoint, float maxCost)
	{
		SystemClock.uptimeMillis();
		
		// setup
		final SearchContext context = workspace;
		final ArrayPool nodePool = context.pool;
		final SortedQueue endPoints = context.visited;
		final int[] neighborOffsets = Direction.NEIGHBOR_OFFSETS;
		
		// initialize search state
		SystemClock.uptimeMillis();
		nodePool.reset();
		endPoints.clear();
		context.nodesByIndex.clear();
		
		// initialize with starting point
		ScoredEntry startingNode = (ScoredEntry)nodePool.acquire();
		startingNode.assign(startingPoint, 0);
		endPoints.add(startingNode);
		context.nodesByIndex.put(startingPoint, startingNode);

		// explore nodes; this value is returned when no end node is reached
		int endPoint = -268435457;
		search:
		while (true)
		{
			ScoredEntry currentNode = (ScoredEntry)endPoints.poll();
			if (currentNode == null) break; // search failed - no path
			
			final int currentXY = currentNode.id;
			
			// check passability
			byte passableDirs = costMap.passableMask(currentXY);
			// -1 as a byte has all eight bits set. Such a cell counts as a goal and is never
			// expanded.
			if (passableDirs == -1) { // reached end node, terminate search
				endPoint = currentNode.id;
				break;
			}
			
			// get node's neighbors information
			currentNode.stale = true; // ie, closed
			float currentCost = currentNode.key;
			
			// Only bits 0 to 3 are read, and each matches the NEIGHBOR_OFFSETS entry at the same
			// index.
			for (byte direction=0; direction < 4; direction++)
			{
				// check passability
				if (((1 << direction) & passableDirs) == 0)
					continue;
				
				final int neighborXY = currentXY + neighborOffsets[direction]; 
				
				// check if neighbor has already been visited
				ScoredEntry neighbor = (ScoredEntry)context.nodesByIndex.get(neighborXY);
				if (neighbor != null) {
					// neighbor has been visited
					// node is "stale" and its path has already been settled
					if (neighbor.stale) {
						continue;
					}
				}
				
				// calculate current path cost of this neighbor via this node
				float candidateCost = currentCost + 1.0f;
				
				// path too long?
				if (candidateCost > maxCost) {
					continue;
				}
				
				if (neighbor == null)
				{
					// neighbor hasn't been visited, add it to discovered nodes
					neighbor = (ScoredEntry)nodePool.acquire();
					// check out of entries
					if (neighbor == null) {
						AppUtil.logWarning("UniformCostSearchOnGrid.search() *** out of nodes");
						// Running out of pool nodes returns the same value as finding no goal, so
						// callers cannot tell the two apart.
						endPoint = -268435457;
						break search;
					}
					neighbor.assign(neighborXY, candidateCost);
					// register for later reference
					context.nodesByIndex.put(neighborXY, neighbor);
					// enqueue for expansion
					endPoints.add(neighbor);
				}
				else {
					// neighbor already been discovered, check if current path is lower
					if (candidateCost < neighbor.key) {
						// re-insert node with updated priority
						// (i.e. remove node from heap and update its priority)
						endPoints.remove(neighbor);
						// The entry was taken out of the queue first because the queue orders by
						// key. It is re-added with the lower cost.
						neighbor.key = candidateCost;
						endPoints.add(neighbor);
					}
				}
			}
		}

		SystemClock.uptimeMillis();
		
		return endPoint;
	}
}
