/*
 * Runs A* over a two-layer square grid of packed cells, with integer costs scaled by 100. Each
 * search resets the node table, then repeatedly pops the cell with the lowest g+h, closes it, and
 * opens or improves its neighbours. searchWithSuccessors takes neighbours and step costs from a
 * SuccessorFunction, while searchWithMask takes four unit steps allowed by a PassabilityMask.
 * Nodes come from a fixed pool and sit in nodes at their toIndex slot, with gCost holding g+h for
 * the heap. Afterwards resolve and buildPath turn the parent chain into cells appended to a
 * GridPath.
 */
package pka.util.ai.search.grid;

import com.fenvalor.client.ConnectHandler;
import pka.android.core.direction.Direction;
import pka.math.MathUtil;
import pka.util.pool.ArrayPool;
import pka.util.pool.PoolExhaustedException;

public class GridPathFinder
{
	public GridPathFinder()
	{
		int i = 0;
		
		// create nodes, all of them.
		SearchNode[] nodes = new SearchNode[1000];
		for( i=0;i<1000;i++)
			nodes[i] = new SearchNode();
		
		// All SearchNodes a search can hold; reset returns them between searches.
		this.nodePool = new ArrayPool( nodes);
		
		this.sizeBits = MathUtil.nextPowerOfTwo( 128 );
		this.side = 128;
		this.shift = MathUtil.floorLog2( this.sizeBits);
		// With sizeBits 128 this gives 32768 slots, so toIndex's short result covers them all.
		this.nodes = new SearchNode[(this.sizeBits << 7)<<1];
		this.gCost = new int[(this.sizeBits << 7)<<1];
		this.heap = new BinaryHeap( this.gCost);
		
		this.succBuf = new int[8]; // maximum of eight neighbors in diagonal grid
		this.costBuf = new float[8];
	}
	
	private final short toIndex(int c)
	{
		final short y = ConnectHandler.extractShort(c);
		// The row from extractShort is moved to the second layer by side when the flag is set,
		// shifted by shift, and the low 11 bits are added as the column; for example, row 3,
		// column 5 gives 389, or 16773 on the flagged layer.
		return (short) ((y+(ConnectHandler.isFlagSet(c) ? this.side : 0) << this.shift) + (short)(c & 2047));
	}
	
	private final SearchNode newNode(int i, int coord)
	{
		assert this.nodes[i] == null;
		SearchNode node = (SearchNode)nodePool.acquire();
		node.cell = coord;
		node.parent = -1;
		node.cost = 0;
		node.closed = false;
		this.nodes[i] = node;
		return node;
	}

	public final boolean searchWithSuccessors(SuccessorFunction successor, HeuristicFunction heuristic, 
											  int start, int goal, int maxIterations, byte partial, GridPath into)
	{
		// Clears only the previous search's nodes, so its results stay readable until the next
		// search.
		reset();
		heap.clear();
		
		final short startIndex = toIndex(start);
		newNode(startIndex,start);
		heap.push( startIndex);
		boolean found = false;

		final short goalIndex = toIndex(goal);

		try
		{
			while(!heap.isEmpty())
			{
				// Counts pops; for example, maxIterations 3 allows three pops and stops before the
				// fourth, with found set so partial mode 1 may still return a path.
				if(maxIterations--==0)
				{
					found = true;
					break;
				}
				
				final short currentIdx = heap.pop();
				final SearchNode current = nodes[currentIdx];
				
				assert current != null:"currentIdx="+currentIdx;
				
				if(currentIdx == goalIndex)
				{
					break;
				}
				else if(current.closed)
				{
					// already expanded
				} 
				else
				{
					current.closed = true;
					
					final int currentCoord = current.cell;
					final int g = current.cost;
					final int prevCoord = current.parent==-1?-1:nodes[current.parent].cell;
					
					final int nBranches = successor.successors(currentCoord, prevCoord, succBuf, costBuf);
					
					// A result of -1 from the successor function ends the search at the current
					// cell.
					if(nBranches == -1)
						return buildPath(startIndex, currentIdx, into, partial);
					
					for(int i=0;i<nBranches;i++)
					{
						// for each successor of currentIdx
						int c = succBuf[i];
						// Step costs are scaled by 100 and truncated; for example, g 250 plus a
						// 1.414 step gives 391.
						int dist = g+((int)(costBuf[i]*100));
						short nIdx = toIndex(c);
						SearchNode next = nodes[nIdx];
						
						final boolean updated;
						if( next == null)
						{
							updated = false;
							next = newNode( nIdx, c);
						}
						else
							updated = true;
						
						/* Update node and queue if not already queued */
						if(next.closed)
						{
							assert dist >= next.cost: "Closed node but better path. (Heuristic not consistent?)  "+dist+" > "+next.cost;
						}
						else if( !updated || dist < next.cost)
						{
							next.parent = currentIdx;
							
							if( updated)
							{
								// updateCost returns the change in g, so f shifts by the same
								// amount and h is kept; for example, f 700 with g 400 improved to
								// 350 becomes 650. The node is still in the heap, so remove
								// re-sifts it.
								gCost[nIdx] += next.updateCost(dist);
								heap.remove( nIdx);
							}
							else
							{
								// A node is pushed only once, when it is created; later
								// improvements re-sift it instead.
								int h = (int)( heuristic.estimate(c,goal)*100 );
								gCost[nIdx] = h + dist;
								next.cost = dist;
								heap.push( nIdx);
							}
						}
					}
				}
			}
		}
		catch( PoolExhaustedException e)
		{
			found = true;
		}
		
		return resolve(into, startIndex, goalIndex, partial, found);
	}
	
	
	public final boolean searchWithMask( PassabilityMask mask, int start, 
										  int goal, int maxIterations, byte partial, GridPath into)
	{
		// Slot 2 of the heuristics table, the Euclidean heuristic.
		HeuristicFunction heuristic = HeuristicFunction.heuristics[2];
		int[] offs = Direction.NEIGHBOR_OFFSETS;
		
		reset();
		heap.clear();
		
		final short startIndex = toIndex(start);
		newNode(startIndex,start);
		heap.push( startIndex);
		boolean found = false;

		final short goalIndex = toIndex(goal);

		try
		{
			while(!heap.isEmpty())
			{
				if(maxIterations--==0)
				{
					found = true;
					break;
				}
				
				final short currentIdx = heap.pop();
				final SearchNode current = nodes[currentIdx];
				
				assert current != null:"currentIdx="+currentIdx;
				
				if(currentIdx == goalIndex)
				{
					break;
				}
				else 
				{
					assert !current.closed;
					
					current.closed = true;
						
					final int currentCoord = current.cell;
					final byte mm = mask.passableMask(currentCoord);
					
					// Checked before the bits, since -1 has all four direction bits set.
					if(mm==-1)
						return buildPath(startIndex, currentIdx, into, partial);
					
					final int g = current.cost;
					
					for(byte ori=0;ori<4;ori++)
					{
						// Bits 0 to 3 of the mask open the matching neighbour offset.
						if((mm & 1<<ori)==0)
							continue;
						
						// for each successor of currentIdx
						int c = currentCoord+offs[ori];
						int dist = g+100;
						short nIdx = toIndex(c);
						SearchNode next = nodes[nIdx];
						
						final boolean updated;
						if( next == null)
						{
							updated = false;
							next = newNode( nIdx, c);
						}
						else
							updated = true;
						
						/* Update node and queue if not already queued */
						if(next.closed)
						{
							assert dist >= next.cost: "Closed node but better path. (Heuristic not consistent?)  "+dist+" > "+next.cost;
						}
						else if( !updated || dist < next.cost)
						{
							next.parent = currentIdx;
							
							if( updated)
							{
								gCost[nIdx] += next.updateCost(dist);
								heap.remove( nIdx);
							}
							else
							{
								int h = (int)( heuristic.estimate(c,goal)*100 );
								gCost[nIdx] = h + dist;
								next.cost = dist;
								heap.push( nIdx);
							}
						}
					}
				}
			}
		}
		catch( PoolExhaustedException e)
		{
			found = true;
		}
		
		return resolve(into, startIndex, goalIndex, partial, found);
	}
	
	private boolean resolve(GridPath into, final short startIndex, final short goalIndex, byte partial, boolean found)
	{
		// A goal node exists once the goal was opened, even if the loop stopped before popping it.
		if( this.nodes[goalIndex] != null)
			return buildPath(startIndex, goalIndex, into, partial);

		switch(partial)
		{
			case 0: return false;
			// Mode 1 falls through to the closest-node scan only when the search was cut short;
			// values other than 0 and 1 always run the scan.
			case 1: if(!found)return false;
			default:
				float minG = Float.MAX_VALUE;
				float actualMin = Float.MAX_VALUE;
				int nodesSize = nodePool.capacity();
				SearchNode[] nodeArray = (SearchNode[])nodePool.getItems();
				int maxNode = -1;
				
				// Treats the pool slots from available() to capacity as the nodes in use and picks
				// the one with the smallest h = f - g, breaking ties by lower g; for example, h
				// 500 at g 400 loses to h 300 at g 500. The start node has no parent and is
				// skipped.
				for(int i=nodePool.available();i<nodesSize;i++)
				{
					final SearchNode n = nodeArray[i];
					final short fIdx = toIndex(n.cell);
					final float d = gCost[fIdx]-n.cost;
					if(n.parent != -1 && (d < minG || (d == minG && n.cost < actualMin)))
					{
						maxNode = fIdx;
						minG = d;
						actualMin = n.cost;
					}
				}

				return (maxNode != -1) ? buildPath(startIndex, (short)maxNode, into, partial) : false;
		}
	}
	
	private void reset()
	{

		int nodesSize = nodePool.capacity();
		SearchNode[] nodeArray = (SearchNode[])nodePool.getItems();
		// Must run before nodePool.reset, since it reads the cells of nodes still handed out.
		for(int i=nodePool.available();i<nodesSize;i++)
		{
			final short fIdx = toIndex(nodeArray[i].cell);
			assert this.nodes[fIdx] != null;
			this.nodes[fIdx] = null;
			this.gCost[fIdx] = -1;
		}
		nodePool.reset();
	}
	
	private boolean buildPath(int from, short to, GridPath path, byte partial)
	{
		// build parent chain, find out size
		int len = 0;
		short idx = to;
		boolean partialPermitted = false;
		// Counts steps from to back to from; the start node itself is never emitted.
		while( idx != from)
		{
			idx = this.nodes[idx].parent;
			len++;
		}
		
		int skip = 0;
		// For example, len 5 with 3 free slots gives skip 3, so only the first two cells after the
		// start are written.
		if( len >= path.remaining())
		{
			if( partial == 0)
				return partialPermitted;
			else
				skip = len - path.remaining() + 1; // keep what fits, leaving one slot free
		}
		
		// output starting at index
		final int count = path.size();
		path.expand( len - skip);

		idx = to;
		// Walks backwards and fills from the end, so the cells land in start-to-goal order after
		// the path's existing entries.
		while( idx != from)
		{
			SearchNode node = this.nodes[idx];
			len--;
			if( skip == 0)
				path.set( count + len, node.cell);
			else
				skip--; // skip nodes at the end of the path
			idx = node.parent;
		}

		assert len == 0;

		int cost = this.nodes[to].cost;

		return true;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder( super.toString());
		return sb.toString();
	}
	
	private ArrayPool nodePool;
	
	/** a power of two greater than or equal to the board size */
	private int sizeBits;
	/** board side length */
	private int side;
	/** log2 of sizeBits, e.g 16 -> 4, 128 -> 7 */
	private int shift;
	/** searchnode cache  */
	private SearchNode[] nodes;
	/** f-cost (g + h) cache, indexed by node index */
	private int[] gCost;
	/** path selection heap */
	private BinaryHeap heap;
	/** scratch buffers, used by successor functions */
	private int[] succBuf;
	private float[] costBuf;
}
