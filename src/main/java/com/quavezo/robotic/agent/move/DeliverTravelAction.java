package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.model.path.step.kind.Steps.PARK;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.sim.agent.target.AgentTarget;
import com.quavezo.robotic.actuator.power.Unit;

final class DeliverTravelAction extends ActionNode
{
	@Override
	public Marker decide(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		final var self = (DeliveryRobot) a_agent;
		final AgentTarget target = self.pendingBooking == null
			? null
			: self.pendingBooking.firm;
		Marker action;
		if (PathAgent.isMissing(target))
		{
			action = fallback;
		}
		else if (target.position == a_nextPos)
		{
			if (target instanceof Unit && !self.isParked() &&
				self.acceptsUnit((Unit) target))
			{
				action = PARK;
			}
			else
			{
				action = WAIT;
			}
		}
		else
		{
			action = self.moveToward(target, fallback);
		}
		return action;
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 15;
	}
}
