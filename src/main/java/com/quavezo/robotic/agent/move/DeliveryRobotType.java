/*
 * Schema that binds the delivery robot class to a fixed id; create returns a new robot.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class DeliveryRobotType extends Schema
{
	DeliveryRobotType(final Class<? extends DeliveryRobot> a_class)
	{
		super(267566134, a_class);
	}

	@Override
	public Object create()
	{
		return new DeliveryRobot();
	}
}
