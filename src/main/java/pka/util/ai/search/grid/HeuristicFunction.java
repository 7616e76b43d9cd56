package pka.util.ai.search.grid;

public interface HeuristicFunction
{
	/** Estimated cost of moving between two packed grid coordinates */
	float estimate(int a, int b);

	/**
	 * Order matters: searchWithMask uses entry 2, the Euclidean heuristic, so add new entries at
	 * the end.
	 */
	HeuristicFunction[] heuristics = {
			// zero heuristic, plain Dijkstra
			new NullHeuristic(),
			new ManhattanHeuristic(),
			new EuclideanHeuristic()
	};
	
	@SuppressWarnings("unused")
	static final boolean initialized = initialize();
	
	static boolean initialize()
	{
		HeuristicFunction[] alternatives = 
			{ new ZeroHeuristic(),
		 	  new LayeredManhattanHeuristic(),
		 	  new LayeredEuclideanHeuristic()
			};
		return true;
	}
}
