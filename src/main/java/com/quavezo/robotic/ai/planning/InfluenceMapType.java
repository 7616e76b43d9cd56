/*
 * Schema registering InfluenceMap under a fixed id; create supplies unallocated maps.
 */
package com.quavezo.robotic.ai.planning;

import pka.io.Schema;

final class InfluenceMapType extends Schema {

	InfluenceMapType(Class kind) {
		super(253967086, kind);
	}

	@Override
	public final Object create() {
		return new InfluenceMap();
	}
}
