/*
 * Schema with a fixed id for the abstract LaborAgent; create always throws
 * UnsupportedOperationException.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class LaborAgentInfo extends Schema {
	LaborAgentInfo(Class<?> cls) {
		super(264289101, cls);
	}

	@Override
	public final Object create() {
		throw new UnsupportedOperationException();
	}
}
