/*
 * Estimates cost as the GameUtil Manhattan distance between the two packed coordinates.
 */
package pka.util.ai.search.grid;

import app.command.GameUtil;

final class ManhattanHeuristic implements HeuristicFunction
{
	@Override
	public final float estimate(int from, int to)
	{
		return GameUtil.manhattanDistance(from, to);
	}
}
