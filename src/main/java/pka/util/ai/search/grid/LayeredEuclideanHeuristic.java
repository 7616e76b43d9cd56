/*
 * Euclidean estimate on two-layer cells: the column comes from the low 11 bits and the row from
 * extractShort, and 1 is added to the squared distance when the layer flags differ before
 * truncating to an int. For example, a 3 by 4 offset gives 5 on either layer, since sqrt(26)
 * truncates to 5.
 */
package pka.util.ai.search.grid;

import android.util.FloatMath;
import com.fenvalor.client.ConnectHandler;

final class LayeredEuclideanHeuristic implements HeuristicFunction
{
	@Override
	public final float estimate(int a, int b)
	{
		final int ax = (short)(a&2047);
		final int bx = (short)(b&2047);
		
		final int dx = ax-bx;
		
		final int ay = ConnectHandler.extractShort(a);
		final int by = ConnectHandler.extractShort(b);
		
		final int dy = ay-by;
		
		int layerpenalty = ConnectHandler.isFlagSet(a) != ConnectHandler.isFlagSet(b) ? 1 : 0;
		int dist = dx*dx + dy*dy + layerpenalty;
		
		return (int)FloatMath.sqrt(dist);
	}
}
