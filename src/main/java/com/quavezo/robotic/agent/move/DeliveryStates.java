/*
 * Holds one action instance per delivery state. Interface fields are static, so every delivery
 * robot shares these objects, and any per-robot data must live in the robot rather than in an
 * action.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.ActionNode;
import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;

interface DeliveryStates
{
	AttackNode idleAction = new AttackNode((byte) 0);
	DeliveryDecisionAction decidingAction = new DeliveryDecisionAction();
	ActionNode pickupTravelAction = new PickupTravelAction();
	PickupLoadAction pickupLoadAction = new PickupLoadAction();
	ActionNode deliverTravelAction = new DeliverTravelAction();
	DeliverUnloadAction deliverUnloadAction = new DeliverUnloadAction();
	HealNode maintenanceAction = new HealNode();
}
