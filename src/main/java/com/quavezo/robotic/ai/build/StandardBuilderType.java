/*
 * Serialization schema that registers an id with StandardBuilder and creates fresh instances.
 */
package com.quavezo.robotic.ai.build;

import pka.io.Schema;

final class StandardBuilderType extends Schema {

	StandardBuilderType(final Class cls) {
		super(262777654, cls);
	}

	@Override
	public final Object create() {
		return new StandardBuilder();
	}
}
