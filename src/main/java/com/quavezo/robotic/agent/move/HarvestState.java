package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.behavior.node.TimedBehaviorNode;

public final class HarvestState extends TimedBehaviorNode
{
    @Override
    public final Marker applyStep(Actor actor, Movement key)
    {
        final Farmer farmer = (Farmer)actor;
        Marker action;

        if (farmer.isIdle()) //simple validation
        {
            action = getStop();
        }
        else
        {
            final int farmCell = farmer.getCount();

            if (!farmer.world.tileMap.isFarmland(farmCell, farmer.getCropMask()))
            {
                Farmer.onTaskFailed();

                farmer.releaseReserved();
                action = getStop();
            }
            else if (key == Farmer.HARVEST_KEY)
            {
                farmer.setCargoType(farmer.getCropType()); //carry the harvested crop
                farmer.world.tileMap.setFlags(farmer.getCount(), 4);
                farmer.decrementTimer();
                farmer.releaseReserved();
                farmer.getWorldState().increase((byte) 1);

                action = getDone();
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
