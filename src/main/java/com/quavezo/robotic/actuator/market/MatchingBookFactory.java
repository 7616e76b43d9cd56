/*
 * Schema whose create returns a new MatchingBook with its default sizes.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class MatchingBookFactory extends Schema
{
	MatchingBookFactory(Class type)
	{
		super(0x0F253727, type);
	}

	@Override
	public final Object create()
	{
		return new MatchingBook();
	}
}
