/*
 * Fixed-capacity list of packed grid coordinates, with x in the low 16 bits and y in the high 16,
 * that path searches fill. Callers either push nodes or reserve slots with expand and then fill
 * them with set, as GridPathFinder does.
 */
package pka.util.ai.search.grid;

import java.io.IOException;

import app.command.GameUtil;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class GridPath implements Flattenable
{
	public static final Schema TYPE = new GridPathType(GridPath.class);
	
	/**
	 * Leaves nodes null; the schema uses it before read.
	 */
	GridPath()
	{}
	
	public GridPath(int capacity)
	{
		this.nodes = new int[capacity];
		this.count = 0;
	}
	
	public int size()
	{
		return this.count;
	}
	
	public int remaining()
	{
		return this.nodes.length - this.count;
	}
	
	/**
	 * Reserves n slots without writing them; set fills them afterwards.
	 */
	public void expand(int n)
	{
		assert this.count + n <= this.nodes.length;
		this.count += n;
	}
	
	/**
	 * Get x component of i'th node in the path
	 */
	public final short getX(int i)
	{
		assert i < this.count: "Index out of bounds, idx="+i+" size="+this.count;
		return (short)this.nodes[i];
	}
	
	/**
	 * Get y component of i'th node in the path
	 */
	public final short getY(int i)
	{
		assert i < this.count;
		// For example, packed 0x00030005 gives x 5 and y 3; the arithmetic shift keeps the sign of
		// y.
		return (short)(this.nodes[i]>>16);
	}
	
	public final int getPacked(int i)
	{
		return this.nodes[i];
	}
	
	public void set(int i, int p)
	{
		assert i < this.count;
		this.nodes[i] = p;
	}
	
	/**
	 * Requires remaining() to be above zero.
	 */
	public final void push(int p)
	{
		this.nodes[this.count] = p;
		this.count++;
	}
	
	public final void clear()
	{
		this.count = 0;
	}
	
	public final boolean matches(int i, int p)
	{
		assert i < this.count: "Index out of bounds, idx="+i+" size="+this.count;
		return this.nodes[i] == p;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("GridPath, size="+this.count+", [ ");
		for(int i=0;i<this.count;i++)
			sb.append(GameUtil.coordToString(this.nodes[i])).append(' ');
		return sb.append(']').toString();
	}
	
	/**
	 * Requires a non-empty path.
	 */
	public final int last()
	{
		return this.nodes[this.count-1];
	}
	
	/**
	 * This path's capacity must hold other's count.
	 */
	public final void copyFrom(GridPath other)
	{
		this.count = 0;
		for(int i=0,imax=other.count;i<imax;i++)
			push(other.nodes[i]);
	}
	
	@Override
	public final void write(ObjectWriter o) throws IOException
	{
		// Writes the whole array, unused slots included, then the count; read expects this order.
		o.writeInts(this.nodes);
		o.writeInt(this.count);
	}
	
	@Override
	public final void read(ObjectReader r, int version) throws IOException
	{
		this.nodes = r.readInts((int[])null);
		this.count = r.input.readInt();
	}
	
	private int[] nodes;
	private int count;
}
