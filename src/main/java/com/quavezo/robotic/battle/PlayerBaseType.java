/*
 * Schema giving PlayerBase a fixed type id and creating empty instances for reading.
 */
package com.quavezo.robotic.battle;

import pka.io.Schema;

final class PlayerBaseType extends Schema {

	PlayerBaseType(Class cls) {
		super(0xfc5c2f8, cls);
	}
	
	@Override
	public final Object create() {
		return new PlayerBase();
	}

}
