/*
 * Runs the parent's event handling, then sets the gate's state from its staff bins. The state
 * becomes -1 only when at least one bin is assigned and every assigned agent reports state id 20;
 * otherwise it is 0. Serialization adds nothing to BinnedFirm.
 */
package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.bin.StaffBin;
import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * A {@link BinnedFirm} whose state is set to -1 when it has assigned staff and
 * all of them are in state 20, and to 0 otherwise.
 */
public class Gate extends BinnedFirm {
	/**
	 * Schema for gate units.
	 */
	public static final Schema TYPE31 = new GateFactory(Gate.class);

	@Override
	public final void onEvent(int k, int l) {
		super.onEvent(k, l);
		boolean anyAssigned = false;
		// allInState starts true, so with no assigned bins it would still pass; anyAssigned is
		// what makes such a gate get state 0.
		boolean allInState = true;
		StaffBin bins[] = staffBins;
		int count = bins.length;

		for (int idx = 0; idx < count; idx++) {
			StaffBin staffbin = bins[idx];

			if (!staffbin.isAssigned()) {
				continue;
			}

            int stateId = staffbin.agent.getStateId();

            if (stateId == 20) {
                anyAssigned = true;

            } else {
				allInState = false;
				anyAssigned = true;
			}
		}

		// Example: bins holding nothing, an agent in state 20 and an agent in state 5 give
		// anyAssigned true and allInState false, so the state is 0.
		setState(anyAssigned && allInState ? (byte) -1 : (byte) 0);
	}

	@Override
	public final void write(ObjectWriter objectwriter) throws IOException {
		super.write(objectwriter);
	}

	@Override
	public final void read(ObjectReader objectreader, int i) throws IOException {
		super.read(objectreader, i);
	}

	@Override
	public final void writeTo(ObjectWriter objectwriter) throws IOException {
		super.writeTo(objectwriter);
	}

	@Override
	public final void readFrom(ObjectReader objectreader, int i)
			throws IOException {
		super.readFrom(objectreader, i);
	}
}
