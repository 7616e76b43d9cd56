package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

/**
 * Schema factory for creating {@link Gate} instances.
 */
final class GateFactory extends Schema {
	/** Schema id for gates. */
	private static final int MODEL = 256210612;
	GateFactory(Class<?> class1) {
		super(MODEL, class1);
	}

	@Override
	public final Object create() {
		// Each call returns a new Gate, registered under this factory's MODEL id.
		return new Gate();
	}
}
