/*
 * Schema for StaffBin; create builds an empty bin for read and readFrom.
 */
package com.quavezo.robotic.bin;

final class StaffBinDescriptor extends pka.io.Schema
{
	StaffBinDescriptor(Class type)
	{
		super(261306793, type);
	}

	@Override
	public final Object create()
	{
		return new StaffBin((byte) 0);
	}
}
