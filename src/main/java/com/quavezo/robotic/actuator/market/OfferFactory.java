/*
 * Schema for Offer whose create always throws, so offers are never built through it.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class OfferFactory extends Schema
{
	OfferFactory(Class type)
	{
		super(0x0F166234, type);
	}

	@Override
	public final Object create()
	{
		throw new UnsupportedOperationException();
	}
}
