package com.quavezo.robotic.agent.move;

import java.io.IOException;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.c.a.state.AgentState;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Robot that repairs road tiles, taking an item from its employer for each bout of repairs.
 */
public class RepairRobot extends LaborAgent
{
	/** Item taken from the employer to start a bout of repairs. */
	static final byte[] repairCode = {Commodities.ASPHALT.id};

	/** The movement marking a repair step. */
	public static final Movement repairTag = StepKind.ROADWORK.pattern;

	public static final Schema TYPE5 = new RepairRobotType(RepairRobot.class);

	/** Steps to wait before trying to repair again. */
	public byte idleCooldown;

	/** Repairs left in the current bout. */
	public byte repairTicks;

	public RepairRobot()
	{
	}

	@Override
	public final void reset()
	{
		super.reset();
		// Starts in Repairing rather than FindingEmployer. RepairAction leaves via getTo when
		// needsEmployer reports true.
		changeState(RepairState.Repairing);
	}

	@Override
	public final AgentState stateById(final String a_name)
	{
		return RepairState.valueOf(a_name).action;
	}

	@Override
	public final void write(final ObjectWriter a_out) throws IOException
	{
		super.write(a_out);
		// Cooldown, then ticks, are written as single bytes after the base data, and read must
		// take them in that order. Both fit a byte: ticks start at 10, cooldown at 5.
		a_out.writeByte(idleCooldown);
		a_out.writeByte(repairTicks);
	}

	@Override
	public final void read(final ObjectReader a_in, final int a_version) throws IOException
	{
		super.read(a_in, a_version);
		idleCooldown = a_in.input.readByte();
		repairTicks = a_in.input.readByte();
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
