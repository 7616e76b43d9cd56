package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

/**
 * Schema factory for creating {@link Cell} instances.
 */
final class CellFactory extends Schema {
	/** Schema id for cells. */
	private static final int MODEL = 262369703;

	/**
	 * Registers the factory for the given class.
	 */
	CellFactory(Class<?> class1) {
		// Binds MODEL to the class passed in, which Cell supplies as Cell.class.
		super(MODEL, class1);
	}

	/**
	 * Creates a new cell.
	 *
	 * @return New Cell object
	 */
	@Override
	public final Object create() {
		return new Cell();
	}
}
