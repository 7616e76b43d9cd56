/*
 * Schema registering AiPlayer under a fixed id; create supplies blank instances.
 */
package com.quavezo.robotic.ai.planning;

import pka.io.Schema;

final class AiPlayerType extends Schema {

	AiPlayerType(Class kind) {
		super(266149006, kind);
	}

	@Override
	public final Object create() {
		return new AiPlayer();
	}
}
