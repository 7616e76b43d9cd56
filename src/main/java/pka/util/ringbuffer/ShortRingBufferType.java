/*
 * Schema with a fixed type id that creates empty ShortRingBuffer instances for reading.
 */
package pka.util.ringbuffer;

import pka.io.Schema;

final class ShortRingBufferType extends Schema
{
	ShortRingBufferType(Class<?> clazz)
	{
		super(0x0f0712bb,clazz);
	}
	
	@Override
	public final Object create()
	{
		return new ShortRingBuffer();
	}
}
