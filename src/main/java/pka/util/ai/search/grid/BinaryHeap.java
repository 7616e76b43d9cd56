/*
 * Min-heap of short item indices, ordered by an external cost array that the caller owns and
 * writes. The caller sets an item's cost before push, and calls remove after changing that cost so
 * the item is re-sifted in place.
 */
package pka.util.ai.search.grid;

public class BinaryHeap
{
	public BinaryHeap( int[] costArray)
	{
		this.heap = new short[1000];
		this.costs = costArray;
	}

	private boolean less(int x, int y)
	{
		return this.costs[this.heap[x]] < this.costs[this.heap[y]]; 
	}

	/**
	 * Sifts up, and an item whose cost equals its parent's stays below it.
	 */
	public final int push(short i)
	{
		int idx = size;
		this.heap[size++] = i;

		while( idx != 0)
		{
			int parent = (idx-1)/2;
			if( less(idx,parent))
			{
				short tmp = heap[idx];
				heap[idx] = heap[parent];
				heap[parent] = tmp;
				idx = parent;
			}
			else
				break;
		}
		return idx; // final position of the item
	}

	/**
	 * The heap must not be empty; the last item replaces the root and sinks, moving past children
	 * of equal cost.
	 */
	public final short pop()
	{
		int idx = 0;
		short index = heap[idx];
		heap[idx] = heap[size-1];
		heap[--size] = -1; // clear the vacated slot
		
		while(true)
		{
			final int l = idx*2+1;
			final int r = idx*2+2;
			int sidx = idx;

			if(size > l && !less(idx,l) )
				sidx = l;

			if(size > r && !less(sidx,r) ) 
				sidx = r;

			if(sidx == idx)
				break;

			short tmp = heap[sidx];
			heap[sidx] = heap[idx];
			heap[idx] = tmp;
			idx = sidx;
		}
		return index;
	}
	

	public final void clear()
	{	
		this.size = 0;
	}
	
	public final boolean isEmpty()
	{	
		return this.size == 0;
	}
	
	/**
	 * Restore the heap order after the cost of an item has changed
	 * @param i The packed item
	 */
	public final void remove( short i)
	{
		// Linear scan for the item, so each call costs up to size comparisons.
		int x=0;
		while( x<size)
			if(heap[x]==i)
				break;
			else
				x++;
		
		if( x == size)
			x = -1;
		
		assert x != -1;
		
		int idx = x;
		while( idx != 0)
		{
			int parent = (idx-1)/2;
			if( less(idx,parent))
			{
				short tmp = heap[idx];
				heap[idx] = heap[parent];
				heap[parent] = tmp;
				idx = parent;
			}
			else
				break;
		}
		
		// If the item did not rise, it may need to sink instead.
		if(idx >= x)
			while(true)
			{
				final int l = idx*2+1;
				final int r = idx*2+2;
				int sidx = idx;
				
				if(size > l && !less(idx,l) )
					sidx = l;
				
				if(size > r && !less(sidx,r) ) 
					sidx = r;
				
				if(sidx == idx)
					return;
				
				short tmp = heap[sidx];
				heap[sidx] = heap[idx];
				heap[idx] = tmp;
				idx = sidx;
			}
	}

	private int[] costs;
	/**
	 * Fixed capacity of 1000 items.
	 */
	private short[] heap;
	private int size;
}
