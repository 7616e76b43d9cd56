/*
 * Schema that lets the io layer build blank TrafficSystem instances by type.
 */
package com.quavezo.robotic.traffic;

import pka.io.Schema;

final class TrafficSystemFactory extends Schema
{
	TrafficSystemFactory(Class type)
	{
		super(261390946, type);
	}

	@Override
	public final Object create()
	{
		// The protected no-argument constructor leaves map, nodes and partitions null.
		return new TrafficSystem();
	}

}
