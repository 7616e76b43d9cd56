package pka.util.ai.search.grid;

/**
 * neighbors and costs are buffers of eight from GridPathFinder. Return at most 8 and fill matching
 * indices.
 */
public interface SuccessorFunction
{
	/**
	 * Calculate all successors of a given coordinate
	 * @param coord Coordinate
	 * @param from Was the current node reached from this node, -1 if unknown
	 * @param neighbors After the call, contains the neighbors of this node
	 * @param costs After the call, contains the cost of each move
	 * @return Number of neighbors, -1 if end of path
	 ****************************************************************************/
	int successors(int coord, int from, int[] neighbors, float[] costs);
}
