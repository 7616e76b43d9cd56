/*
 * Decides a worker's next state from its employer, load and elapsed time, ignoring the cell, tag
 * and movement arguments. Both evaluate paths share one decision and wake every 20.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;
import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.c.a.state.StatefulAgent;

final class FailingState extends BehaviorNode
{
    private FailingState() { }

    FailingState(byte ignored)
    {
        this();
    }

    @Override
    public final Marker evaluate(PathAgent actor, int foodCell, byte foodTag, Movement key)
    {
        // Casting to WorkerBase throws ClassCastException for any other PathAgent.
        return nextState((WorkerBase)actor);
    }

    @Override
    public final Marker evaluateForced(PathAgent actor, int x, byte y, Movement key, boolean z)
    {
        return nextState((WorkerBase)actor);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 20;
    }

    private static Marker nextState(WorkerBase agent)
    {
        // The employer check comes first, so a loaded worker that cannot work at its employer
        // still gets findingEmployer. An unloaded worker waits at elapsed 499 and walks to its
        // target at 500.
        return agent.isIdle() || !agent.canWorkAt(agent.employer)
            ? GatherStates.findingEmployer
            : agent.isLoaded()
            ? GatherStates.walkingHome
            : agent.getElapsedTime() >= 500
            ? GatherStates.walkingTarget
            : Movements.WAIT;
    }
}
