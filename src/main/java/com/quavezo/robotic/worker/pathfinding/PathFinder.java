/*
 * Runs worker route searches on a tile grid. findPath passes the given successor function, which
 * must also be a heuristic function, to a grid path finder together with the limit 15000 and
 * option 0, and the route is written into the supplied path.
 */
package com.quavezo.robotic.worker.pathfinding;

import android.os.SystemClock;
import com.quavezo.robotic.agent.tile.TileGrid;
import pka.util.ai.search.grid.GridPath;
import pka.util.ai.search.grid.GridPathFinder;
import pka.util.ai.search.grid.HeuristicFunction;
import pka.util.ai.search.grid.SuccessorFunction;

public class PathFinder {

	/*=========================================================================
		Data fields
	=========================================================================*/

	private TileGrid grid;
	private final GridPathFinder finder = new GridPathFinder();
	public final GridGraph graph = new GridGraph();


	/*=========================================================================
		Setup
	=========================================================================*/

	public PathFinder(final TileGrid grid) {
		this.grid = grid;
	}


	/*=========================================================================
		Searching
	=========================================================================*/

	public boolean findPath(final SuccessorFunction successor, final int start,
			final int end, final GridPath path) {
		// Both packed indices must lie in the grid; this is checked only when assertions are
		// enabled.
		assert grid.containsPacked(start) && grid.containsPacked(end);
		SystemClock.uptimeMillis();
		// The cast throws ClassCastException unless the successor also implements
		// HeuristicFunction, as GridGraph does.
		boolean result = finder.searchWithSuccessors(successor, (HeuristicFunction) successor, start, end,
				15000, (byte) 0, path);
		return result;
	}

}
