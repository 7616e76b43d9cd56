/*
 * Schema with a fixed ID that creates free, unassigned TrafficNodes for reading.
 */
package com.quavezo.robotic.traffic;

import pka.io.Schema;

final class TrafficNodeFactory extends Schema {
	TrafficNodeFactory (Class klass) {
		super(265289512, klass);
	}
	
	@Override
	public final Object create () {
		return new TrafficNode((byte)0);
	}
}
