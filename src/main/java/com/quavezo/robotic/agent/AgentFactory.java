/*
 * Schema with a fixed id whose create returns a new ClientSettings.
 */
package com.quavezo.robotic.agent;

import pka.io.Schema;

final class AgentFactory extends Schema {
	AgentFactory(Class<?> type) {
		super(254383210, type);
	}

	@Override
	public final Object create() {
		return new ClientSettings();
	}
}
