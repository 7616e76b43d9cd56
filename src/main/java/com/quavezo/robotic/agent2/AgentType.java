/*
 * Schema for Agent with a fixed id; create always throws because Agent is abstract.
 */
package com.quavezo.robotic.agent2;

import pka.io.Schema;

final class AgentType extends Schema {

	AgentType(Class class1) {
		super(263746414, class1);
	}

	public final Object create() {
		throw new UnsupportedOperationException();
	}
}
