/*
 * Node for a farmer at a sowing cell. It leaves through getTo when the farmer's position is no
 * longer free land and otherwise asks for a SOW_KEY step. When that key arrives it writes the crop
 * bits to the cell, releases it and leaves through getFrom.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.behavior.node.TimedBehaviorNode;

public final class SowState extends TimedBehaviorNode
{
    @Override
    public final Marker decide(PathAgent actor, Movement key)
    {
        final Farmer farmer = (Farmer)actor;
        Marker action;

        if (!farmer.world.grid.isFreeLand(farmer.position))
        {
            action = getTo();
        }
        else if (key == Farmer.SOW_KEY)
        {
            final byte cropMask = farmer.getCropMask();
            // No bits are written when the employer is not a Cell, because getCropMask then
            // returns -1, but the reservation is still released.
            if (cropMask != -1) farmer.world.grid.setTileBits(farmer.getCount(), cropMask, 0);
            farmer.releaseReserved();
            farmer.decrementTimer();

            action = getFrom();
        }
        else
        {
            action = Farmer.SOW_KEY;
        }

        return action;
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 7;
    }
}
