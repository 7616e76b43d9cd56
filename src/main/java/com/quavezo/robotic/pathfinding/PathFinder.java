/*
 * Wraps one grid searcher with two entry points. One searches over a passability mask; the other
 * uses a successor function that must also act as the heuristic. Both write the route into the
 * caller's GridPath and return whether a path was found. The built-in costMap uses roads near the
 * start and general passability elsewhere.
 */
package com.quavezo.robotic.pathfinding;

import android.os.SystemClock;

import app.command.GameUtil;

import com.quavezo.robotic.tilemap.TileMap;

import pka.util.ai.search.grid.GridPath;
import pka.util.ai.search.grid.GridPathFinder;
import pka.util.ai.search.grid.HeuristicFunction;
import pka.util.ai.search.grid.SuccessorFunction;

public class PathFinder
{
	private final GridPathFinder searcher = new GridPathFinder();
	TileMap map;
	public final MapCost cost = new MapCost(this);
	public final CostMapBase costMap;

	
	public PathFinder(TileMap map)
	{
		this.map = map;
		this.costMap = new ThresholdCost(map);
	}
	
	public final boolean findPath(CostMapBase costMap, int fromIndex, int toIndex,
			GridPath output, int capacity, byte options)
	{
		assert GameUtil.isValidCoord(fromIndex) && GameUtil.isValidCoord(toIndex);
		
		// Must run before the search so that origin-dependent masks such as ThresholdCost measure
		// distance from this start cell.
		costMap.setOrigin(fromIndex);
		
		// search and build path
		SystemClock.uptimeMillis();
		boolean pathFound = searcher.searchWithMask(costMap, fromIndex, toIndex, capacity, options, output);
		
		return pathFound;
	}
	
	public final boolean findPath(SuccessorFunction successors, int fromIndex, int toIndex,
			GridPath output, int capacity, boolean useHeuristic)
	{
		SystemClock.uptimeMillis();
		// The cast requires the successor object to implement HeuristicFunction too, or a
		// ClassCastException is thrown; the flag is passed on as option byte 1 or 0.
		boolean pathFound = searcher.searchWithSuccessors(successors, (HeuristicFunction)successors, fromIndex, toIndex,
				capacity, (useHeuristic ? (byte)1 : (byte)0), output);
		
		return pathFound;
	}
}
