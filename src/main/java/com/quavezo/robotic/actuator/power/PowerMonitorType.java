package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class PowerMonitorType extends Schema {
	PowerMonitorType(Class type) {
		super(266115418, type);
	}

	@Override
	public final Object create() {
		return new PowerMonitor();
	}
}
