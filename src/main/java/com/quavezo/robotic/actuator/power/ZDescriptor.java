package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class ZDescriptor extends Schema {
	ZDescriptor(Class  type) { super(258763423, type); }
	@Override
	public final Object create() { return new Meter(); }
}
