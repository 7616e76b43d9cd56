/*
 * compareRobots returns the Euclidean distance between two robots' positions times 13 plus 60; for
 * example, a distance of 2 gives 86.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;
import com.quavezo.robotic.agent2.PhysicalAgent;

public final
class RobotComparator extends GameUtil
{
	public static int
	compareRobots(PhysicalAgent robot1, PhysicalAgent robot2)
	{
		return euclideanDistance(robot1.position, robot2.position) * 13 + 60;
	}

	RobotComparator()
	{
	}
}
