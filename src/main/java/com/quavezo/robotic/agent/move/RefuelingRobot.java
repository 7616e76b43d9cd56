/*
 * Gathering worker whose crop type comes from its employer's drill site, with a mask of -1 given
 * to the base gatherer. A harvest acts only on a suitable cell: it may age the tile, and it sets
 * the wage to the site's item type.
 */
package com.quavezo.robotic.agent.move;

import java.io.IOException;

import com.quavezo.robotic.site.DrillSite;

import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Gathering worker whose resource comes from its employer's {@link DrillSite}.
 */
public class RefuelingRobot extends GatherWorker
{
	public static final Schema TYPE9 = new RefuelingRobotType(RefuelingRobot.class);

	public RefuelingRobot()
	{}

	@Override
	public final byte getCropType()
	{
		// With no employer, or an employer whose firm type is not a drill site, the crop type is
		// -1.
		return employer == null || !(employer.getFirmType() instanceof DrillSite)
			? -1
			: ((DrillSite) employer.getFirmType()).resource;
	}

	@Override
	protected final int getCropMask()
	{
		return -1;
	}

	/** Harvest at the current position. */
	@Override
	protected final void harvest()
	{
		final var cell = position;
		if (isSuitableCell(cell))
		{
			// For crop type 8 every harvest ages the tile; for any other type the chance is 0.125,
			// about one harvest in eight.
			if (RandomUtil.chance(getCropType() == 8 ? 1.0 : 0.125))
			{
				world.grid.ageTile(cell);
			}
			// Reads the drill site from the employer's firm type, which getCropType also checks.
			setWage(((DrillSite) employer.getFirmType()).type);
		}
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
