package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;

interface GuardStates
{
	AgentState fighting = StateRegistry.GUARD;
	AgentState guarding = StateRegistry.IDLE;
	AgentState failing = StateRegistry.RETREAT;
}
