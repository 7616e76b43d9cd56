/*
 * Schema for ParcelBin; create returns an idle bin that loading fills.
 */
package com.quavezo.robotic.bin;

final class ParcelBinDescriptor extends pka.io.Schema
{
	ParcelBinDescriptor(Class type)
	{
		super(253307808, type);
	}

	@Override
	public final Object create()
	{
		return new ParcelBin();
	}
}
