package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.model.path.step.kind.Steps.MOVE_TO_SUBTILE;
import static com.quavezo.robotic.model.path.step.kind.Steps.PARK;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.sim.agent.target.AgentTarget;

public final class MovingWorkAction extends ActionNode
{
	@Override
	public Marker decide(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		final var self = (WorkerAgent) a_agent;
		final AgentTarget target = self.employer;
		Marker action;
		if (PathAgent.isMissing(target))
		{
			action = fallback;
		}
		else if (target.position == a_nextPos)
		{
			if (self.isEmployed())
			{
				action = stay();
			}
			else if (!self.employer.isOpen())
			{
				if (self.isParked())
				{
					action = rest();
				}
				else
				{
					action = PARK;
				}
			}
			else
			{
				final var employerFacing = (byte) ((self.employer.facing + 1) % 4);
				action = self.dirIndex == employerFacing
					? rest()
					: MOVE_TO_SUBTILE[employerFacing];
			}
		}
		else
		{
			action = self.resolveAction(stay());
		}
		return action;
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 19;
	}
}
