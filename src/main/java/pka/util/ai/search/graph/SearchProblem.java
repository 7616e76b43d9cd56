/*
 * Supplies a goal test and the node array that DijkstraSearch reads; bind must run before
 * searching, and unbind clears both references.
 */
package pka.util.ai.search.graph;

import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;

public abstract class SearchProblem
{
	public TrafficNode[] nodes;

	public abstract boolean isGoal(short nodeIndex);
	
	public final void bind(TrafficSystem graph)
	{
		this.graph = graph;
		this.nodes = this.graph.getNodes();
	}
	
	public final void unbind()
	{
		this.graph = null;
		this.nodes = null;
	}
	
	private TrafficSystem graph;
}
