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
        GatherStates.findingEmployer.addTransition(MovingHome, Maintenance);
        GatherStates.movingHome.addTransition(Resting, FindingEmployer);
        GatherStates.resting.addTransition(WalkingTarget, 4000);
        GatherStates.walkingTarget.addTransition(WalkingHome, Failing);
        GatherStates.walkingHome.addTransition(Unloading, Maintenance);
        GatherStates.unloading.addTransition(Maintenance, Maintenance);
        GatherStates.maintenance.addTransition(FindingEmployer, FindingEmployer);
    }
}
