package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class TypeTag extends Schema {
	TypeTag(Class  type) { super(261216046, type); }
	@Override
	public final Object create() { return null; }
}
