/*
 * Manhattan estimate on two-layer cells: the column difference from the low 11 bits plus the row
 * difference from extractShort, plus 1 when the layer flags differ; for example, a 3 by 4 offset
 * across layers gives 8.
 */
package pka.util.ai.search.grid;

import com.fenvalor.client.ConnectHandler;

final class LayeredManhattanHeuristic implements HeuristicFunction
{
	@Override
	public final float estimate(int a, int b)
	{
		final int ax = (short)(a&2047);
		final int bx = (short)(b&2047);
		
		final int dx = Math.abs(ax-bx);
		
		final int ay = ConnectHandler.extractShort(a);
		final int by = ConnectHandler.extractShort(b);
		
		final int dy = Math.abs(ay-by);
		
		int layerpenalty = ConnectHandler.isFlagSet(a) != ConnectHandler.isFlagSet(b) ? 1 : 0;

		return dx+dy+layerpenalty;
	}

}
