package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

/**
 * Schema factory for creating {@link Reservoir} instances.
 */
final class ReservoirFactory extends Schema {
	/** Schema id for reservoirs. */
	private final static int MODEL = 260146677;

	ReservoirFactory(Class<?> class1) {
		super(MODEL, class1);
	}

	/** Instantiates a new reservoir. */
	@Override
	public final Object create() {
		// The new reservoir starts with active2 set and zero charge.
		return new Reservoir();
	}
}
