package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;

public enum FarmerState implements StateOwner
{
    FindingEmployer(FarmStates.findingEmployer),
    Deciding(FarmStates.deciding),
    Sowing(FarmStates.sowing),
    Harvesting(FarmStates.harvesting),
    WalkingHome(FarmStates.walkingHome),
    Unloading(FarmStates.unloading),
    Resting(FarmStates.resting),
    Maintenance(FarmStates.maintenance),
    MovingHome(FarmStates.movingHome);

    @Override
    public final AgentState getState()
    {
        return this.state;
    }

    public AgentState state;

    FarmerState(AgentState state)
    {
        this.state = state;
        state.setOwner(this);
    }

    static
    {
        //state transitions
        FarmStates.findingEmployer.addTransition(MovingHome, Maintenance);
        FarmStates.movingHome.addTransition(Resting, FindingEmployer);
        FarmStates.resting.addTransition(Deciding, 2000);
        FarmStates.sowing.addTransition(WalkingHome, WalkingHome);
        FarmStates.harvesting.addTransition(WalkingHome, WalkingHome);
        FarmStates.walkingHome.addTransition(Unloading, Maintenance);
        FarmStates.unloading.addTransition(Maintenance, Maintenance);
        FarmStates.maintenance.addTransition(FindingEmployer, FindingEmployer);
    }
}
