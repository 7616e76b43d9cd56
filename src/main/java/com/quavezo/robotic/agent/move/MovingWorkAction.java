/*
 * Walks a worker to its employer's building. Away from the building, the worker's route choice
 * gives the step. On the building's tile, a worker that still needs an employer takes the
 * to-state; when the building is closed it parks or leaves; otherwise it lines up with the
 * building before leaving.
 */
package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.ui.lab.path.step.Movements.MOVE_TO_SUBTILE;
import static com.quavezo.robotic.ui.lab.path.step.Movements.PARK;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.actuator.power.BinnedFirm;

public final class MovingWorkAction extends ActionNode
{
	@Override
	public Marker evaluate(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		final var self = (WorkerAgent) a_agent;
		final BinnedFirm target = self.employer;
		Marker action;
		if (PathAgent.isPathClear(target))
		{
			action = toState;
		}
		else if (target.position == a_nextPos)
		{
			if (self.needsEmployer())
			{
				action = getTo();
			}
			else if (!self.employer.isOpen())
			{
				// When the building is closed, the worker parks first and leaves by the from-state
				// once parked.
				if (self.isParked())
				{
					action = getFrom();
				}
				else
				{
					action = PARK;
				}
			}
			else
			{
				// The facing is one quarter-turn past the building's, taken mod 4, so a building
				// facing 3 gives 0; the worker moves to that sub-tile before it leaves.
				final var employerFacing = (byte) ((self.employer.facing + 1) % 4);
				action = self.dirIndex == employerFacing
					? getFrom()
					: MOVE_TO_SUBTILE[employerFacing];
			}
		}
		else
		{
			action = self.chooseAction(getTo());
		}
		return action;
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 19;
	}
}
