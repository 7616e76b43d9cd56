package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.actuator.power.BinnedFirm;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * Base of the labor agents that work on cells around their employer: guards, farmers and gatherers.
 */
public abstract class WorkerBase extends LaborAgent {
	/** Cell the agent works on, or -268435457. */
	public int targetCell = -268435457;

	/** Whether the agent has no employer to work for. */
	public final boolean isIdle() {
		return !hasEmployer();
	}

	/** Whether the agent stands within the working range of the given firm. */
	public final boolean canWorkAt(BinnedFirm firm) {
		return firm.isWithinRange(position);
	}

	/** Whether the agent carries an item. */
	public final boolean isLoaded() {
		return hasWage();
	}

	/** Time spent in the current state. */
	public final int getElapsedTime() {
		return getTimeRemaining();
	}

	/** Shows the work animation on the clients. */
	public final void beginWork() {
		getWorldState().hideItem((byte) 1);
	}

	/** Makes the given cell the target to walk to; false if no path leads there. */
	public final boolean planPathTo(int cell) {
		if (!planPath(position, cell, world.queue.cost, 100, (byte) 1)) {
			return false;
		}
		pendingCell = cell;
		return true;
	}

	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
		writer.writeInt(targetCell);
	}

	@Override
	public void read(ObjectReader reader, int ver) throws IOException {
		super.read(reader, ver);
		targetCell = reader.input.readInt();
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public void readFrom(ObjectReader reader, int ver) throws IOException {
		super.readFrom(reader, ver);
	}
}
