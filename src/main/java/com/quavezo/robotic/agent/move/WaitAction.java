/*
 * Work step for a worker agent. A normal evaluation defers to the worker's own choice of work
 * action, and a forced evaluation always leaves by the to-state.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;

public final class WaitAction extends BehaviorNode
{
	@Override
	public Marker evaluate(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker)
	{
		return ((WorkerAgent) a_agent).chooseWorkAction(this, a_currentMoveMarker);
	}

	@Override
	public Marker evaluateForced(final PathAgent a_agent, final int a_nextPos, final byte direction,
		final Movement a_currentMoveMarker, final boolean a_canMove)
	{
		return getTo();
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		// The delay depends on the worker's current action and is read again on each call.
		return (byte) (((WorkerAgent) a_agent).action == WorkerAgent.CWRK_MOVE
			? 16
			: 17);
	}
}
