package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class RefuelingRobotType extends Schema
{
	RefuelingRobotType(final Class<? extends RefuelingRobot> a_class)
	{
		// Builds empty RefuelingRobot instances under this numeric schema id.
		super(254577610, a_class);
	}

	@Override
	public Object create()
	{
		return new RefuelingRobot();
	}
}
