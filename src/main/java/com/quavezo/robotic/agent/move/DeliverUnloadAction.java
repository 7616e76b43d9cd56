/*
 * State step that passes each update to the delivery robot's unload routine and asks to be woken
 * after a delay of 12.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StatefulAgent;

public final class DeliverUnloadAction extends AgentState
{

	@Override
	public void update(final StatefulAgent a_agent, final int a_nextPos)
	{
		((DeliveryRobot) a_agent).deliverUnload();
	}

	@Override
	public byte getWakeupDelay(final StatefulAgent a_agent)
	{
		return 12;
	}
}
