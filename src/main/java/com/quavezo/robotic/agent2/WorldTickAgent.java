/*
 * Recurring agent that, on each event, resets the tally of every non-null Player and the world's
 * id pool, then reschedules itself 25000 units ahead. It stores nothing beyond Agent's fields.
 */
package com.quavezo.robotic.agent2;

import com.quavezo.robotic.battle.Player;

import java.io.IOException;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class WorldTickAgent extends Agent {

	@Override
	public final void onEvent(int arg1, int arg2) {
		for (Player cell : world.modules) {
			if (cell != null) {
				cell.resetTally();
			}
		}
		world.idPool.reset();
		// Rescheduling follows the resets, so an exception in them stops the cycle.
		scheduleIn(25000);
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public final void read(ObjectReader reader, int value) throws IOException {
		super.read(reader, value);
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public final void readFrom(ObjectReader reader, int value) throws IOException {
		super.readFrom(reader, value);
	}

    public static final Schema TYPE = new WorldTickAgentType(WorldTickAgent.class);
}
