/*
 * Fixed-length circular history of short samples, with head as the current slot. Callers set or
 * add to the current sample, then either advance to start a new zeroed sample or rotate to carry
 * the value forward. peek reads samples by age, newest first, and it also backs the BarData chart
 * view.
 */
package pka.util.ringbuffer;

import java.io.IOException;
import java.util.Arrays;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.chart.BarData;
import pka.util.array.IndexFinder;

public class ShortRingBuffer implements Flattenable, BarData
{
	public static final Schema TYPE = new ShortRingBufferType(ShortRingBuffer.class);
	
	public static ShortRingBuffer[] newArray(int n)
	{
		ShortRingBuffer[] b = new ShortRingBuffer[n];
		for(int i=0;i<n;i++)
			b[i] = new ShortRingBuffer(50);
		return b;
	}
	
	ShortRingBuffer(){}
	
	public ShortRingBuffer(int capacity)
	{
		this.values = new short[capacity];
	}
	
	public final void clear()
	{
		Arrays.fill(this.values, (short)0);
		this.head = 0;
	}
	
	public final void set(int value)
	{
		this.values[this.head] = (short)value;
	}
	
	public final void add(int value)
	{
		// The compound assignment narrows to short, so sums beyond the short range wrap.
		this.values[this.head] += value;
	}

	public final void advance()
	{
		this.head = (this.head+1)%this.values.length;
		// This overwrites the oldest sample.
		this.values[this.head] = 0;
	}
	
	public final void rotate()
	{
		final int keep = this.values[this.head];
		this.head = (this.head+1)%this.values.length;
		this.values[this.head] = (short)keep;
	}
	
	public final int sum()
	{
		int sum = 0;
		// Totals every slot regardless of age.
		for(short s : this.values)
			sum += s;
		return sum;
	}
	
	public final short peek(int age)
	{
		assert age < this.values.length;
		// Adding the length before the modulo keeps the index non-negative; for example, length
		// 50, head 2 and age 5 reads slot 47.
		return this.values[(this.head+this.values.length-age)%this.values.length];
	}
	
	public final int newest()
	{
		return peek(0);
	}
	
	@Override
	public final float getValue(int i)
	{
		return peek(i);
	}
	
	public final int length()
	{
		return this.values.length;
	}
	
	@Override
	public final int getSampleCount()
	{
		return this.values.length;
	}
	
	@Override
	public final float getMaxValue()
	{
		// Scans every slot regardless of age.
		short max = this.values[0];
		
		for(int i=1;i<this.values.length;i++)
			if(this.values[i] > max)
				max = this.values[i];
		
		return max;
	}
	
	public final void copyFrom(ShortRingBuffer other)
	{
		this.head = other.head;
		IndexFinder.copy(other.values,this.values);
	}
	
	@Override
	public final void write(ObjectWriter writer) throws IOException
	{
		writer.writeShorts(this.values);
		// read expects the array first and then head.
		writer.writeInt(this.head);
	}
	
	@Override
	public final void read(ObjectReader reader, int version) throws IOException
	{
		this.values = reader.readShorts();
		this.head = reader.input.readInt();
	}
	
	private short[] values;
	private int head;
}
