/*
 * Names the farmer states so they can be saved by name and resolved by Farmer.stateById. Each
 * constant wraps a FarmStates node and registers itself as that node's owner. The static block
 * runs after every constant exists and wires each node's two exits. For example, walkingHome leads
 * to Unloading or Maintenance, and resting hands back to Deciding with 2000 passed to configure.
 */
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
        FarmStates.findingEmployer.setFromTo(MovingHome, Maintenance);
        FarmStates.movingHome.setFromTo(Resting, FindingEmployer);
        FarmStates.resting.configure(Deciding, 2000);
        FarmStates.sowing.setFromTo(WalkingHome, WalkingHome);
        FarmStates.harvesting.setFromTo(WalkingHome, WalkingHome);
        FarmStates.walkingHome.setFromTo(Unloading, Maintenance);
        FarmStates.unloading.setFromTo(Maintenance, Maintenance);
        FarmStates.maintenance.setFromTo(FindingEmployer, FindingEmployer);
    }
}
