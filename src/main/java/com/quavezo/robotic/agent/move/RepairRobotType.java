/*
 * Schema that binds the repair robot class to a fixed id; create returns a new robot.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class RepairRobotType extends Schema
{
	RepairRobotType(final Class<? extends RepairRobot> a_class)
	{
		super(267321412, a_class);
	}

	@Override
	public Object create()
	{
		return new RepairRobot();
	}
}
