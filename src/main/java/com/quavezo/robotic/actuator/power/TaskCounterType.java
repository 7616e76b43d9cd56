package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class TaskCounterType extends Schema {
	TaskCounterType(Class type) {
		super(268350827, type);
	}

	@Override
	public final Object create() {
		return new TaskCounter();
	}
}
