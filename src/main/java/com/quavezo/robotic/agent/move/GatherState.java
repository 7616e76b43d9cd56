/*
 * Same pattern as FarmerState, but for gather workers; GatherWorker.reset and stateById use it.
 * The static block wires the exits. walkingTarget's two exits are WalkingHome and Failing. resting
 * leads to WalkingTarget with 4000, so a rested gatherer goes straight back to its target.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum GatherState implements StateOwner
{
    FindingEmployer(GatherStates.findingEmployer),
    WalkingTarget(GatherStates.walkingTarget),
    WalkingHome(GatherStates.walkingHome),
    Unloading(GatherStates.unloading),
    Resting(GatherStates.resting),
    Maintenance(GatherStates.maintenance),
    MovingHome(GatherStates.movingHome),
    Failing(GatherStates.failing);

    @Override
    public final AgentState getState()
    {
        return this.state;
    }

    public AgentState state;

    GatherState(AgentState state)
    {
        this.state = state;
        state.setOwner(this);
    }

    static
    {
        //state transitions
        GatherStates.findingEmployer.setFromTo(MovingHome, Maintenance);
        GatherStates.movingHome.setFromTo(Resting, FindingEmployer);
        GatherStates.resting.configure(WalkingTarget, 4000);
        GatherStates.walkingTarget.setFromTo(WalkingHome, Failing);
        GatherStates.walkingHome.setFromTo(Unloading, Maintenance);
        GatherStates.unloading.setFromTo(Maintenance, Maintenance);
        GatherStates.maintenance.setFromTo(FindingEmployer, FindingEmployer);
    }
}
