/*
 * Finds shortest paths over a bound SearchProblem's nodes and keeps per-node distance and
 * predecessor tables; nextHop and getDistance read those tables, so they reflect only the latest
 * search call.
 */
package pka.util.ai.search.graph;

import com.quavezo.robotic.traffic.TrafficEdge;
import com.quavezo.robotic.traffic.TrafficNode;
import pka.util.collect.ShortHeap;

public class DijkstraSearch
{
	public final short search(SearchProblem g, short n, short source)
	{
		final float[] dist = this.dist;
		final short[] prev = this.prev;
		final ShortHeap queue = this.queue;
		
		for(int i=0;i<n;i++)
		{
			// 1e20f means unreached, and the relax step tests for this exact value.
			dist[i] = 1e20f;
			prev[i] = -1;
		}
		
		queue.clear();
		queue.add(source);
		dist[source] = 0;
		
		for(;;)
		{
			if(queue.isEmpty())
				return (short)-1;
			
			final short u = queue.poll();
			
			assert u >= 0 && u < n : "Illegal node index "+u;
			
			if(g.isGoal(u))
				return u;
			
			final float cost = dist[u];
			final TrafficNode v = g.nodes[u];
			final TrafficEdge[] edges = v.edges;
			if(edges != null)
			for(int i=0,imax=edges.length;i<imax;i++)
			{
				final SearchEdge e = edges[i];
				if(e!= null && e.target !=-1)
				{
					final float w = e.weight;
					final float alt = cost + w;
					
					// Paths costing more than 1e5 are pruned.
					if(alt > 1e5f)
						continue;
					
					final short x = e.target;
					final float d = dist[x];
					if(alt < d)
					{
						// A finite d means x was queued before, so it is taken out and re-added
						// with the lower distance.
						if(d != 1e20f)
							queue.remove(x);
						dist[x] = alt;
						prev[x] = u;
						queue.add(x);
					}
				}
			}
		}
	}
	
	public final short nextHop(short target, short source)
	{	
		if(source == -1 || target == source )
			return -1;
		
		short s = -1;

		// With a prev chain 0->3->7, nextHop(0, 7) visits 7 then 3 and returns 3, the first hop
		// out of 0.
		while(source != -1 && source != target)
		{
			short t = prev[source];
			s = source;
			source = t;
		}
		
		assert source != -1: "Path reconstruction failure";
		
		return s;
	}
	
	public final float getDistance(short n)
	{
		return this.dist[n];
	}
	
	/**
	 * The tables hold 1000 entries, so n must not exceed 1000.
	 */
	private float[] dist = new float[1000];
	private short[] prev = new short[1000];
	private ShortHeap queue = new ShortHeap(dist);
}
