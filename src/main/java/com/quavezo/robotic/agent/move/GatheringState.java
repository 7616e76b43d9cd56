/*
 * Node for a gatherer walking to and working a target tile. Entering it through either reset
 * resets the base node and calls searchTarget. decide checks the tile on each call. An unusable
 * tile releases the reservation and leaves through getTo. Otherwise decide returns GATHER_KEY and
 * counts workTicks down, harvesting at zero and leaving through getFrom. Wakeups are 18 while the
 * current action is gathering and 6 otherwise.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.behavior.node.TimedBehaviorNode;

final class GatheringState extends TimedBehaviorNode
{
    private GatheringState()
    {
    }

    GatheringState(byte ignored)
    {
        this();
    }

    @Override
    public final Marker evaluateForced(PathAgent actor, int i, byte j, Movement key, boolean z)
    {
        final GatherWorker worker = (GatherWorker)actor;
        Marker action;

        // A forced evaluation carrying the gather key ends gathering at once, releasing the
        // reserved tile without calling harvest.
        if (key == GatherWorker.GATHER_KEY) //complete gathering
        {
            worker.releaseReserved();
            action = getFrom();
        }
        else
        {
            action = super.evaluateForced(worker, i, j, key, z);
        }

        return action;
    }

    @Override
    public final Marker decide(PathAgent actor, Movement key)
    {
        final GatherWorker worker = (GatherWorker)actor;
        final int targetCell = worker.getCount();
        Marker action;

        if (worker.isIdle() || !worker.isSuitableCell(targetCell)) //target is empty or non-ripe
        {
            worker.releaseReserved();

            // The employer is notified only when the worker is not idle.
            if (!worker.isIdle()) worker.employer.addOutput();
            action = getTo();
        }
        else
        {
            if (key == GatherWorker.GATHER_KEY)
            {
                // Pre-decrement: with workTicks 2, the first gather key leaves 1 and the second
                // reaches 0 and harvests; with 8, it takes eight keys.
                if (--worker.workTicks == 0) //work finished
                {
                    worker.harvest();
                    worker.releaseReserved();
                    worker.employer.markBusy();
                    worker.decrementTimer();
                    worker.getWorldState().hideItem((byte) 1);

                    action = getFrom();

                    return action;
                }
            }
            else
            {
                // Reached when any other key arrives: 4×2=8 when the employer has special staff,
                // else 1×2=2.
                worker.workTicks = (byte)((worker.employer.hasSpecialStaff() ? 4 : 1) * 2); //start the work countdown
            }

            action = GatherWorker.GATHER_KEY; //keep gathering at the same place
        }

        return action;
    }

    @Override
    public final void reset(StatefulAgent c)
    {
        beginGathering((GatherWorker)c);
    }

    /**
     * Both reset overloads funnel into beginGathering, so entering by either route searches for a
     * fresh target.
     */
    @Override
    public final void reset(PathAgent actor)
    {
        beginGathering((GatherWorker)actor);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return (((GatherWorker)c).action == GatherWorker.GATHER_KEY) ? (byte)18 : (byte)6;
    }

    //region private

    private void beginGathering(GatherWorker worker)
    {
        super.reset(worker);
        worker.searchTarget();
    }

    //endregion
}
