/*
 * Fixes forced evaluation and delay for action nodes. A forced re-evaluation lets the agent choose
 * an action at its current cell, and the delay depends on whether the current tile has a road
 * node.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;

/**
 * 行为节点基类：强制评估时由代理在当前格选择行为。
 *
 * <p>所在格无区域时延迟为 4000，否则为 1500。
 */
public abstract class ActionNode extends BehaviorNode {

    @Override
    public final Marker evaluateForced(PathAgent w, int inputStepDir, byte j, Movement k, boolean force) {
        return w.chooseActionAt(inputStepDir, k);
    }

    @Override
    public final short getDelay(PathAgent w) {
        return w.getTile().roadNode == null ? (short) 4000 : (short) 1500;
    }
}
