/*
 * Schema for Demand whose create always throws, so demands cannot be built through it.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class DemandFactory extends Schema
{
	DemandFactory(Class type)
	{
		super(0x0FDA2AE8, type);
	}

	@Override
	public final Object create()
	{
		throw new UnsupportedOperationException();
	}
}
