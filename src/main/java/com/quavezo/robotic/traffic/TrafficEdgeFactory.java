/*
 * Schema with a fixed ID whose create returns blank TrafficEdges for reading.
 */
package com.quavezo.robotic.traffic;

import pka.io.Schema;

final class TrafficEdgeFactory extends Schema {
	TrafficEdgeFactory (Class klass) {
		super(264367821, klass);
	}
	
	@Override
	public final Object create () {
		return new TrafficEdge();
	}
}
