/*
 * Shared static node instances for each gatherer state, wrapped by GatherState. Unlike FarmStates,
 * walkingTarget is a GatheringState and there is an extra failing node. Both are built through
 * byte constructors that ignore their argument, because their no-argument constructors are
 * private.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.TimedBehaviorNode;
import com.quavezo.robotic.c.a.behavior.node.RetreatNode;
import com.quavezo.robotic.c.a.behavior.node.CollectNode;
import com.quavezo.robotic.c.a.behavior.node.WaitNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;
import com.quavezo.robotic.c.a.behavior.node.PatrolNode;

interface GatherStates
{
    final AttackNode findingEmployer = new AttackNode();
    final TimedBehaviorNode walkingTarget = new GatheringState((byte) 0);
    final FailingState failing = new FailingState((byte) 0);
    final RetreatNode walkingHome = new RetreatNode();
    final CollectNode unloading = new CollectNode();
    final WaitNode resting = new WaitNode();
    final HealNode maintenance = new HealNode();
    final PatrolNode movingHome = new PatrolNode();
}
