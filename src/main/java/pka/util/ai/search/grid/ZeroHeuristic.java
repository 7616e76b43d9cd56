package pka.util.ai.search.grid;

/**
 * Returns 0 for every pair, giving uniform-cost ordering.
 */
final class ZeroHeuristic implements HeuristicFunction
{
	@Override
	public final float estimate(int a, int b)
	{
		return 0;
	}
}
