/*
 * Shared singleton state objects for LaborState. The last four names are aliases of earlier ones,
 * so for example EMPLOYED and ATTACK are the same object with one owner and one from/to pair.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;
import com.quavezo.robotic.c.a.behavior.node.PatrolNode;
import com.quavezo.robotic.c.a.behavior.node.RetreatNode;

interface StateRegistry {
	AttackNode ATTACK = new AttackNode();
	PatrolNode PATROL = new PatrolNode();
	IdleBehavior IDLE = new IdleBehavior((byte) 0);
	FightingState GUARD = new FightingState((byte) 0);
	RetreatNode RETREAT = new RetreatNode();
	HealNode HEAL = new HealNode();
	AttackNode EMPLOYED = ATTACK;
	PatrolNode UNASSIGNED = PATROL;
	FightingState CHARGED = GUARD;
	HealNode EXPIRED = HEAL;
}
