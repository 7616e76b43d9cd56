/*
 * Estimates cost as the GameUtil Euclidean distance between the two packed coordinates.
 */
package pka.util.ai.search.grid;

import app.command.GameUtil;

final class EuclideanHeuristic implements HeuristicFunction
{
	@Override
	public final float estimate(int from, int to)
	{
		return GameUtil.euclideanDistance(from, to);
	}

}
