/*
 * Keeps a laborer waiting until it needs an employer or its remaining time reaches a threshold.
 * Then it hands over to the state taken from a StateOwner. configure must run first, since subNode
 * is null until then and evaluating earlier returns null.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StateOwner;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;

/**
 * 等待节点：已被雇佣或剩余时间达到阈值时转入子状态，否则等待。
 *
 * <p>计时到期时阈值为配置间隔的 4 倍。
 */
public final class WaitNode extends BehaviorNode {

    private AgentState subNode;
    private int interval;
    private int extendedInterval;

    @Override
    public final Marker evaluate(PathAgent w, int inputStepDir, byte j, Movement k) {
        return checkInterval((LaborAgent) w);
    }

    @Override
    public final Marker evaluateForced(PathAgent w, int inputStepDir, byte j, Movement k, boolean force) {
        return checkInterval((LaborAgent) w);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent w) {
        return 2;
    }

    private Marker checkInterval(LaborAgent laborer) {
        if (laborer.needsEmployer()) {
            return subNode;
        }
        final int threshold = laborer.isTimerExpired()
                ? extendedInterval
                : interval;
        // With an interval of 50, a running timer hands over at 50 remaining, but an expired one
        // only at 200.
        return laborer.getTimeRemaining() >= threshold
                ? subNode
                : Movements.WAIT;
    }

    public final void configure(StateOwner sink, int x) {
        subNode = sink.getState();
        interval = x;
        // Both thresholds are derived from x here, so calling configure again replaces subNode and
        // both values.
        extendedInterval = x * 4;
    }
}
