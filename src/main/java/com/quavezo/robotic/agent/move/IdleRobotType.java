/*
 * Schema that binds the WorkerAgent class to a fixed id; create returns a new WorkerAgent.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class IdleRobotType extends Schema
{
	IdleRobotType(final Class<? extends WorkerAgent> a_class)
	{
		super(253669980, a_class);
	}

	@Override
	public Object create()
	{
		return new WorkerAgent();
	}
}
