/*
 * Serialization schema that registers an id with AttackGroup and creates fresh instances.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import pka.io.Schema;

final class AttackGroupType extends Schema {
	AttackGroupType(final Class cls) {
		super(252172014, cls);
	}

	@Override
	public final Object create() {
		return new AttackGroup();
	}
}
