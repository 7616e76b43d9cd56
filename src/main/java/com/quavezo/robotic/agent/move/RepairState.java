/*
 * States of a repair robot, each owning one shared action from RepairStates. RepairRobot.reset
 * starts robots in Repairing.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum RepairState implements StateOwner
{
	FindingEmployer(RepairStates.findingEmployer), TrafficMovingHome(
		RepairStates.trafficMovingHome), Resting(RepairStates.resting), //
	Repairing(RepairStates.repairing), //
	Refueling(RepairStates.refueling);

	private RepairState(final AgentState a_action)
	{
		action = a_action;
		a_action.setOwner(this);
	}

	@Override
	public AgentState getState()
	{
		return action;
	}

	public AgentState action;

	static
	{
		// Finding an employer leads to Refueling, then to TrafficMovingHome, which leads to
		// Resting or back to FindingEmployer. Resting is set up with Repairing and 2000 instead of
		// a pair, and both exits of repairing return to FindingEmployer.
		RepairStates.findingEmployer.setFromTo(Refueling, Refueling);
		RepairStates.refueling.setFromTo(TrafficMovingHome, TrafficMovingHome);
		RepairStates.trafficMovingHome.setFromTo(Resting, FindingEmployer);
		RepairStates.resting.configure(Repairing, 2000);
		RepairStates.repairing.setFromTo(FindingEmployer, FindingEmployer);
	}
}
