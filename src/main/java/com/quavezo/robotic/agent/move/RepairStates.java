/*
 * Shared action instances for the repair states; as interface fields they are static and used by
 * every repair robot.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;
import com.quavezo.robotic.c.a.behavior.node.PatrolNode;
import com.quavezo.robotic.c.a.behavior.node.WaitNode;

interface RepairStates
{
	RepairAction repairing = new RepairAction();
	AttackNode findingEmployer = new AttackNode();
	PatrolNode trafficMovingHome = new PatrolNode();
	WaitNode resting = new WaitNode();
	HealNode refueling = new HealNode();
}
