/*
 * Holds one static node instance per farmer state, shared by every farmer and wrapped by
 * FarmerState, which wires their transitions. Any per-farmer data therefore lives on the Farmer.
 * DecidingState keeps per-call fields, and update overwrites them before each search.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.AttackNode;
import com.quavezo.robotic.c.a.behavior.node.RetreatNode;
import com.quavezo.robotic.c.a.behavior.node.CollectNode;
import com.quavezo.robotic.c.a.behavior.node.WaitNode;
import com.quavezo.robotic.c.a.behavior.node.HealNode;
import com.quavezo.robotic.c.a.behavior.node.PatrolNode;

interface FarmStates
{
    final AttackNode findingEmployer = new AttackNode();
    final DecidingState deciding = new DecidingState();
    final HarvestState harvesting = new HarvestState();
    final SowState sowing = new SowState();
    final RetreatNode walkingHome = new RetreatNode();
    final CollectNode unloading = new CollectNode();
    final WaitNode resting = new WaitNode();
    final HealNode maintenance = new HealNode();
    final PatrolNode movingHome = new PatrolNode();
}
