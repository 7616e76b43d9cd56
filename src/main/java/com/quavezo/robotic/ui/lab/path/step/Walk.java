/*
 * A movement whose getDirections ignores the shape and returns a NEIGHBOURS row: the 16 directions
 * in order from flag, or from 0 when flag is 16 or more.
 */
package com.quavezo.robotic.ui.lab.path.step;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

/**
 * A movement with a fixed value of 24 whose directions come from the neighbour table.
 */
public class Walk extends Movement {

	public static final Schema TYPE2 = new WalkType(Walk.class);

	public Walk() {
		// Shares the DEFAULT_DIRS array and allows 16 passes.
		super((byte) 24, (byte) 16, (byte) 0, DEFAULT_DIRS);
	}

	@Override
	public final byte[] getDirections (byte shape, byte flag, byte offset) {
		return NEIGHBOURS[flag >= 16 ? 0 : flag];
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public final void read(ObjectReader reader, int format) {
		super.read(reader, format);
	}

}
