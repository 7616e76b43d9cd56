/*
 * Node for a farmer at a farmland cell. decide leaves through getTo when the farmer is idle or the
 * cell is no longer farmland for its crop mask. Otherwise it asks for a harvest step, and once
 * that step's key arrives it completes the harvest and leaves through getFrom. It wakes with a
 * delay of 8.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.behavior.node.TimedBehaviorNode;

public final class HarvestState extends TimedBehaviorNode
{
    @Override
    public final Marker decide(PathAgent actor, Movement key)
    {
        final Farmer farmer = (Farmer)actor;
        Marker action;

        if (farmer.isIdle()) //simple validation
        {
            action = getTo();
        }
        else
        {
            final int farmCell = farmer.getCount();

            if (!farmer.world.grid.isFarmland(farmCell, farmer.getCropMask()))
            {
                Farmer.trace();

                farmer.releaseReserved();
                action = getTo();
            }
            else if (key == Farmer.HARVEST_KEY)
            {
                // Completion needs the incoming key to be HARVEST_KEY; any other key asks for that
                // step instead. The harvested crop type becomes the carried wage, and the
                // reservation is released before leaving.
                farmer.setWage(farmer.getCropType()); //carry the harvested crop
                farmer.world.grid.setAux(farmer.getCount(), 4);
                farmer.decrementTimer();
                farmer.releaseReserved();
                farmer.getWorldState().hideItem((byte) 1);

                action = getFrom();
            }
            else
            {
                action = Farmer.HARVEST_KEY;
            }
        }

        return action;
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 8;
    }
}
