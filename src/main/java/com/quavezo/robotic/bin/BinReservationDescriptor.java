/*
 * Schema for BinReservation; create returns a blank instance for loading.
 */
package com.quavezo.robotic.bin;

final class BinReservationDescriptor extends pka.io.Schema
{
	BinReservationDescriptor(Class type)
	{
		super(255398172, type);
	}

	@Override
	public final Object create()
	{
		return new BinReservation((byte) 0);
	}
}
