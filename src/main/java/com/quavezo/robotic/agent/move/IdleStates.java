/*
 * Shared action instances, one per worker state; as interface fields they are static and used by
 * every worker.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;

interface IdleStates
{
	AttackNode findingJob = new AttackNode();
	MovingWorkAction movingWork = new MovingWorkAction();
	WaitAction working = new WaitAction();
	HealNode maintenance = new HealNode();
}
