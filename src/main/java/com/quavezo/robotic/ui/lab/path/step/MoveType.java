/*
 * Reads a Movement back from one ordinal byte by returning the shared StepKind pattern, so no new
 * instance is made.
 */
package com.quavezo.robotic.ui.lab.path.step;

import pka.io.Schema;
import pka.io.data.ObjectReader;

import java.io.IOException;

final class MoveType extends Schema {

	MoveType(Class type) {
		super(266514814, type);
	}

	@Override
	public final Object read(ObjectReader reader, int format) throws IOException {
		return StepKind.ofOrdinal(reader.input.readByte());
	}

}
