/*
 * Decision step for a delivery robot. When checkEmployer returns false, the robot goes back to the
 * idle action. Otherwise chooseAction drops any stale claim or booking and picks delivering,
 * claiming or waiting.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;

public final class DeliveryDecisionAction extends ActionNode
{

	@Override
	public Marker evaluate(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		final var self = (DeliveryRobot) a_agent;
		return !self.checkEmployer() ? DeliveryStates.idleAction : self.chooseAction();
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 9;
	}
}
