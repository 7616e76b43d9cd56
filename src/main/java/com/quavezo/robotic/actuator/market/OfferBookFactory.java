/*
 * Schema whose create builds a new OfferBook with its default sizes.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class OfferBookFactory extends Schema
{
	OfferBookFactory(Class type)
	{
		super(0x0FCF580F, type);
	}

	@Override
	public final Object create()
	{
		return new OfferBook();
	}
}
