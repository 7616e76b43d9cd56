/*
 * Gathering worker whose crop is fixed by constants: type 1 and mask 24 go to the base gatherer.
 * Each harvest writes 6 into the grid's auxiliary value at the robot's position and sets the wage
 * to the wood item. Serialization adds nothing beyond the parent.
 */
package com.quavezo.robotic.agent.move;

import java.io.IOException;

import com.quavezo.robotic.commodity.Commodities;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Gathering worker that takes one item per harvest and resets the tile's growth.
 */
public class MaintenanceRobot extends GatherWorker
{
	/** Item taken on each harvest. */
	private static final byte maintenanceCode = Commodities.WOOD.id;

	public static final Schema TYPE8 = new MaintenanceRobotType(MaintenanceRobot.class);

	public MaintenanceRobot()
	{}

	@Override
	protected final byte getCropType()
	{
		return 1;
	}

	@Override
	protected final int getCropMask()
	{
		return 24;
	}

	@Override
	protected final void harvest()
	{
		world.grid.setAux(position, 6);
		// The wage holds the carried item id; elsewhere -1 means nothing is carried.
		setWage(maintenanceCode);
	}

	@Override
	public final void write(final ObjectWriter a_out) throws IOException
	{
		super.write(a_out);
	}

	@Override
	public final void read(final ObjectReader a_in, final int a_version) throws IOException
	{
		super.read(a_in, a_version);
	}

	@Override
	public final void writeTo(final ObjectWriter a_out) throws IOException
	{
		super.writeTo(a_out);
	}

	@Override
	public final void readFrom(final ObjectReader a_in, final int a_version) throws IOException
	{
		super.readFrom(a_in, a_version);
	}
}
