/*
 * Schema for PhysicalAgent with a fixed id; create always throws because the class is abstract.
 */
package com.quavezo.robotic.agent2;

import pka.io.Schema;

final class PhysicalAgentType extends Schema {

	PhysicalAgentType(Class class1) {
		super(265306333, class1);
	}

	public final Object create() {
		throw new UnsupportedOperationException();
	}
}
