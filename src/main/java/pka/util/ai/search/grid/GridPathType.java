/*
 * Schema with a fixed type id that creates empty GridPath instances for reading.
 */
package pka.util.ai.search.grid;

import pka.io.Schema;

final class GridPathType extends Schema
{
	GridPathType(Class<?> clazz)
	{
		super(0x0f20f5e2,clazz);
	}
	
	@Override
	public final Object create()
	{
		return new GridPath();
	}
}
