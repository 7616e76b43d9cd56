package pka.util.ai.search.grid;

final class SearchNode
{
	int cell;
	/**
	 * g-cost = distance of this node from root
	 */
	int cost;

	/**
	 * parent, a grid path index; i.e packed row*width+col
	 */
	short parent;

	/**
	 * is node closed, i.e already expanded
	 */
	boolean closed;
	
	/**
	 * Returns new minus old cost so the caller can shift f by the same amount. For example, going
	 * from 300 to 250 returns -50.
	 */
	public final int updateCost(int newCost)
	{
		int delta = newCost - cost;
		cost = newCost;
		return delta;
	}
}
