/*
 * Schema with a fixed type id that creates empty SearchEdge instances for reading.
 */
package pka.util.ai.search.graph;

import pka.io.Schema;

final class SearchEdgeType extends Schema
{
	SearchEdgeType(Class<?> clazz)
	{
		super(0x0fe23345,clazz);
	}
	
	@Override
	public final Object create()
	{
		return new SearchEdge();
	}
}
