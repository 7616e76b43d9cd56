/*
 * Path-following node for a Guard chasing a target agent or heading to a guarded cell. Each
 * evaluate first asks Guard.canStop. If that is true, it resets the guard's order, decrements its
 * timer and leaves through getTo. Otherwise the base PathFollowNode runs, and its decide hands the
 * choice to Guard.chooseAction.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.PathFollowNode;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.c.a.state.StatefulAgent;

final class FightingState extends PathFollowNode
{
    private FightingState() { }

    FightingState(byte ignored)
    {
        this();
    }

    @Override
    public final void reset(StatefulAgent agent)
    {
        super.finish((Guard)agent);
    }

    @Override
    protected final int currentIndex(PathAgent actor)
    {
        Guard guard = (Guard)actor;
        // The path goal is the target agent's count when a target is set, else guardCell.
        return guard.targetAgent != null ? guard.targetAgent.getCount() : guard.guardCell;
    }

    @Override
    protected final Marker fallback(PathAgent actor)
    {
        // Once elapsed time exceeds 10000 the node gives up through getTo; before that the guard
        // picks a random action.
        Guard guard = (Guard)actor;
        return guard.getElapsedTime() > 10000
            ? getTo()
            : guard.chooseRandomAction();
    }

    @Override
    public final Marker evaluate(PathAgent actor, int i, byte j, Movement key)
    {
        final Guard guard = (Guard)actor;
        Marker action;

        if (Guard.canStop(guard))
        {
            Guard.resetGuard(guard);
            guard.decrementTimer();
            action = getTo();
        }
        else
        {
            action = super.evaluate(guard, i, j, key);
        }

        return action;
    }

    @Override
    protected final Marker decide(PathAgent actor, Movement movement)
    {
        return ((Guard)actor).chooseAction(movement);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent c)
    {
        return 10;
    }
}
