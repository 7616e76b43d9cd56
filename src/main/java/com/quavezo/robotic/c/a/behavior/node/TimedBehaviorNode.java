/*
 * Moves a PathAgent toward pendingCell one path action at a time and leaves the arrival choice to
 * decide in subclasses. Resetting clears the path and puts pathIndex back to 0, and a forced
 * evaluation sets skipCount to 1 and returns a random action.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;

/**
 * 按待定目标格逐步决策的行为节点。
 *
 * <p>{@link #evaluate} 的流程：
 * <ol>
 *   <li>无待定目标 → 空闲</li>
 *   <li>已到达待定目标 → {@link #decide}</li>
 *   <li>未到达 → 朝目标选择下一步，失败则空闲</li>
 * </ol>
 */
public abstract class TimedBehaviorNode extends BehaviorNode {

    @Override
    public void reset(StatefulAgent w) {
        reset((PathAgent) w);
    }

    public void reset(PathAgent w) {
        PathAgent.trace();
        w.path.clear();
        w.pathIndex = 0;
    }

    @Override
    public final Marker evaluate(PathAgent w, int step,
                               byte e, Movement lastDir) {
        final int nextTarget = w.pendingCell;
        // The no-target value makes the node leave through getTo() before any stepping.
        if (nextTarget == -268435457) {
            return getTo();
        }
        // Arrival means exact cell equality, unlike PathFollowNode's 3-step radius.
        if (step == nextTarget) {
            return decide(w, lastDir);
        }
        final Marker next = w.chooseNextPathAction(nextTarget);
        return next != null ? next : getTo();
    }

    /**
     * 跳过一步、清除路径并随机选择行为。
     */
    @Override
    public Marker evaluateForced(PathAgent w, int k, byte e, Movement lastDir, boolean rejected) {
        // This class's evaluate never reads skipCount; it is consumed only by PathFollowNode's
        // evaluate.
        w.skipCount = 1;
        w.path.clear();
        return w.chooseRandomAction();
    }

    /**
     * 到达待定目标格时的决策。
     *
     * @return 下一步的标记
     */
    public abstract Marker decide(PathAgent w, Movement lastDir);

    @Override
    public final short getDelay(PathAgent w) {
        return 400;
    }
}
