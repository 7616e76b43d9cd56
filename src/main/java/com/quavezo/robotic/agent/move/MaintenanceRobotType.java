/*
 * Schema that binds the maintenance robot class to a fixed id; create returns a new robot.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class MaintenanceRobotType extends Schema
{
	MaintenanceRobotType(final Class<? extends MaintenanceRobot> a_class)
	{
		super(257120214, a_class);
	}

	@Override
	public Object create()
	{
		return new MaintenanceRobot();
	}
}
