package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;

final class FightingState extends ActionNode
{
    private FightingState() { }

    FightingState(byte ignored)
    {
        this();
    }

    @Override
    public final void reset(StatefulAgent agent)
    {
        super.enter((Guard)agent);
    }

    @Override
    public final int getTargetCell(Actor actor)
    {
        Guard guard = (Guard)actor;
        return guard.targetAgent != null ? guard.targetAgent.getCount() : guard.guardCell;
    }

    @Override
    protected final Marker applyStep(Actor actor)
    {
        Guard guard = (Guard)actor;
        return guard.getElapsedTime() > 10000
            ? getStop()
            : guard.findFreeDirection();
    }

    @Override
    public final Marker applyStep(Actor actor, int i, byte j, Movement key)
    {
        final Guard guard = (Guard)actor;
        Marker action;

        if (Guard.canStop(guard))
        {
            Guard.resetGuard(guard);
            guard.decrementTimer();
            action = getStop();
        }
        else
        {
            action = super.applyStep(guard, i, j, key);
        }

        return action;
    }

    @Override
    protected final Marker applyStep(Actor actor, Movement movement)
    {
        return ((Guard)actor).chooseAction(movement);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 10;
    }
}
