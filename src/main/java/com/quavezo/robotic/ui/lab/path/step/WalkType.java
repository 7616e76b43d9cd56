/*
 * Decodes a Walk from one ordinal byte through StepKind. Only CWRK holds a Walk, so any other byte
 * fails the cast, and create() is refused.
 */
package com.quavezo.robotic.ui.lab.path.step;

import pka.io.Schema;
import pka.io.data.ObjectReader;

import java.io.IOException;

final class WalkType extends Schema {
	WalkType(Class type) {
		super(266255229, type);
	}

	@Override
	public final Object create() {
		throw new IllegalAccessError();
	}

	@Override
	public final Object read(ObjectReader reader, int format) throws IOException {
		return (Walk) StepKind.ofOrdinal(reader.input.readByte());
	}
}
