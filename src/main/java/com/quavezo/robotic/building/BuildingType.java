package com.quavezo.robotic.building;

import pka.io.Schema;

final class BuildingType extends Schema {
	BuildingType(Class type) { super(255668035, type); }
	@Override
	public final Object create() { return null; }
}
