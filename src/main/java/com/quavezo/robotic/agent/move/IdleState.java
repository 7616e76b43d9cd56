/*
 * States of a worker agent: finding a job, moving to work, working, and maintenance. Each state
 * owns one shared action from IdleStates.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum IdleState implements StateOwner
{
	FindingJob(IdleStates.findingJob), MovingWork(IdleStates.movingWork), Working(
		IdleStates.working), Maintenance(IdleStates.maintenance);

	private IdleState(final AgentState a_action)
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

	/**
	 * Finding a job pairs MovingWork with Maintenance, and moving pairs Working with FindingJob;
	 * working and maintenance each lead to a single state.
	 */
	static
	{
		IdleStates.findingJob.setFromTo(MovingWork, Maintenance);
		IdleStates.movingWork.setFromTo(Working, FindingJob);
		IdleStates.working.setFromTo(Maintenance, Maintenance);
		IdleStates.maintenance.setFromTo(FindingJob, FindingJob);
	}
}
