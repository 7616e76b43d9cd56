package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class CarrierType extends Schema {
	CarrierType(Class  type) { super(260641329, type); }
	@Override
	public final Object create() { return new Carrier(); }
}
