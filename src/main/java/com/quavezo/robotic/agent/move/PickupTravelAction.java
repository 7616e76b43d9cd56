/*
 * Steers a delivery robot to the firm that holds its claimed bin, in the same way as the delivery
 * travel step but reading the claim instead of the booking. With no claim, the path check gets a
 * null target. On the firm's tile the robot parks on a unit that accepts it, and otherwise takes
 * the from-state; elsewhere it routes toward the firm.
 */
package com.quavezo.robotic.agent.move;

import static com.quavezo.robotic.ui.lab.path.step.Movements.PARK;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Unit;

final class PickupTravelAction extends ActionNode
{
	@Override
	public Marker evaluate(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		final var self = (DeliveryRobot) a_agent;
		final BinnedFirm target = self.pendingClaim == null
			? null
			: self.pendingClaim.firm;
		Marker action;
		if (PathAgent.isPathClear(target))
		{
			action = toState;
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
				action = fromState;
			}
		}
		else
		{
			action = self.chooseAction(target, toState);
		}
		return action;
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 14;
	}
}
