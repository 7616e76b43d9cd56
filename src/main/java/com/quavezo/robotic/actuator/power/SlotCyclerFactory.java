package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

/**
 * Schema factory for creating {@link SlotCycler} instances.
 */
final class SlotCyclerFactory extends Schema {
	/** Schema id for slot cyclers. */
	private final static int MODEL = 266654224;

	SlotCyclerFactory(Class<?> class1) {
		super(MODEL, class1);
	}

	/** Instantiates a new slot cycler. */
	@Override
	public final Object create() {
		// Each call builds a SlotCycler with seven zero counts and no current slot.
		return new SlotCycler();
	}
}
