/*
 * Binds six labor states to shared state objects from StateRegistry, and each constant registers
 * itself as its object's owner, which an assertion limits to one owner. The static block then sets
 * each object's from and to states, which needs every constant built first.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum LaborState implements StateOwner {
	FindingEmployer(StateRegistry.ATTACK),
	TrafficMovingHome(StateRegistry.PATROL),
	Guarding(StateRegistry.IDLE),
	Maintenance(StateRegistry.HEAL),
	Attacking(StateRegistry.GUARD),
	WalkingHome(StateRegistry.RETREAT);

	public AgentState state;

	static {
		// Runs after all constants exist, since setFromTo reads each owner's state.
		StateRegistry.ATTACK.setFromTo(TrafficMovingHome, Maintenance);
		StateRegistry.PATROL.setFromTo(Guarding, FindingEmployer);
		StateRegistry.IDLE.setFromTo(TrafficMovingHome, TrafficMovingHome);
		StateRegistry.GUARD.setFromTo(WalkingHome, WalkingHome);
		StateRegistry.RETREAT.setFromTo(Maintenance, Maintenance);
		StateRegistry.HEAL.setFromTo(FindingEmployer, FindingEmployer);
	}

	LaborState(AgentState state) {
		this.state = state;
		state.setOwner(this);
	}

	@Override
	public final AgentState getState() {
		return state;
	}
}
