/*
 * Serialization schema that registers an id with AttackUnit and creates fresh instances.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import pka.io.Schema;

final class AttackUnitType extends Schema {
	AttackUnitType(final Class cls) {
		super(253414336, cls);
	}

	@Override
	public final Object create() {
		return new AttackUnit();
	}
}
