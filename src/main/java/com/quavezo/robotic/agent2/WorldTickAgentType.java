/*
 * Schema with a fixed id whose create returns a new WorldTickAgent.
 */
package com.quavezo.robotic.agent2;

import pka.io.Schema;

final class WorldTickAgentType extends Schema {

	WorldTickAgentType(Class class1) {
		super(264474504, class1);
	}

	public final Object create() {
		return new WorldTickAgent();
	}
}
