package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

/**
 * Schema factory for creating plain {@link BinnedFirm} instances.
 */
final class UnitFactory extends Schema {
	/** Schema id for plain binned firms. */
	private static final int MODEL = 266087737;

	UnitFactory(Class<?> class1) {
		super(MODEL, class1);
	}

	/**
	 * Creates a new binned firm.
	 *
	 * @return New BinnedFirm instance.
	 */
	@Override
	public final Object create() {
		// Creates a plain BinnedFirm, not one of its subclasses, under this schema id.
		return new BinnedFirm();
	}
}
