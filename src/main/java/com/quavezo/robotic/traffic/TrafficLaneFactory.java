/*
 * Schema with a fixed ID that creates blank TrafficLanes for reading.
 */
package com.quavezo.robotic.traffic;

import pka.io.Schema;

final class TrafficLaneFactory extends Schema {
	TrafficLaneFactory (Class klass) {
		super(260107571, klass);
	}
	
	@Override
	public final Object create () {
		// The new lane has empty books and no attached system.
		return new TrafficLane((byte)0);
	}
}
