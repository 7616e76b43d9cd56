/*
 * Bundles working storage for a search: a pool of 1024 preallocated ScoredEntry objects, a
 * SortedQueue built with size 1024 and a SparseArray with initial capacity 2048.
 */
package pka.util.ai.search.grid;

import android.util.SparseArray;
import pka.util.collect.SortedQueue;
import pka.util.pool.ArrayPool;

public final class SearchContext
{
	public ArrayPool pool;
	public SortedQueue visited;
	public SparseArray nodesByIndex;
	
	public SearchContext()
	{
		int size = 1024;
		ScoredEntry[] nodes = new ScoredEntry[size];
		for(int i=0;i<size;i++)
			nodes[i] = new ScoredEntry();
		
		pool = new ArrayPool( nodes);
		visited = new SortedQueue( size);
		nodesByIndex = new SparseArray(size*2);
	}
}
