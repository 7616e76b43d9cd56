/*
 * Chooses a farmer's next job on each update. A uniform-cost search from the employer's cell,
 * filtered by CellFilter, yields a harvestable cell, and as a side effect the filter leaves the
 * first free-land cell in targetCell. Harvest wins if the plant has a free outbound bin and a path
 * can be planned. Otherwise sowing is tried, and failing that the farmer walks home.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.actuator.power.Cell;
import com.quavezo.robotic.pathfinding.UniformCostSearch;
import pka.util.ai.search.grid.PassabilityMask;

public final class DecidingState extends AgentState
{
    /**
     * Shared with CellFilter: reset to -268435457 before each search, then filled with the first
     * free-land cell the search visits.
     */
    int targetCell;
    Farmer farmer;
    byte cropMask;
    Cell plant;
    private PassabilityMask cellFilter = new CellFilter(this);


    @Override
    public final void update(StatefulAgent c, int t)
    {
        final Farmer farmer = (Farmer)c;

        if (farmer.isIdle())
        {
            farmer.transitionTo(FarmStates.findingEmployer, 0);
            return;
        }

        // These fields must be set before the search below, because CellFilter reads them while it
        // runs.
        this.plant = (Cell)farmer.employer;
        this.targetCell = -268435457;
        this.farmer = farmer;
        this.cropMask = farmer.getCropMask();

        // The search limit is twice the plant capacity; for example, capacity 5 gives a limit of
        // 10.
        final int searchLimit = this.plant.getCapacity() * 2;
        final int foodCell = UniformCostSearch.searchUniformCost(this.cellFilter, farmer.employer.getCount(), searchLimit);
        // A found cell is discarded when no outbound bin is free, so the farmer falls through to
        // sowing.
        final int harvestCell = !this.plant.hasFreeOutboundBin() ? -268435457 : foodCell;

        if (harvestCell != -268435457 && farmer.planPathTo(harvestCell)) //have something to harvest
        {
            farmer.targetCell = harvestCell;
            farmer.transitionTo(FarmStates.harvesting, 0);
            farmer.employer.addInput();
        }
        else if (this.targetCell != -268435457 && farmer.planPathTo(this.targetCell)) //found a free cell for sowing
        {
            farmer.targetCell = this.targetCell;
            farmer.transitionTo(FarmStates.sowing, 0);
            farmer.employer.addInput();
        }
        else
        {
            farmer.transitionTo(FarmStates.walkingHome, 0);
            farmer.employer.addOutput();
        }
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 13;
    }
}
