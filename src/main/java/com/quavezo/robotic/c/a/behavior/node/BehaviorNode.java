package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.state.TransitionState;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;

/**
 * 作用于 {@link PathAgent} 的行为节点基类。
 *
 * <p>每次更新时让代理前进一步；子类通过 {@link #evaluate} 和
 * {@link #evaluateForced} 决定下一步的标记。
 */
public abstract class BehaviorNode extends TransitionState {

    /**
     * Every update casts to PathAgent, so states built on this class must only be given
     * PathAgents.
     */
    @Override
    public void update(StatefulAgent q, int inputStepDir) {
        applyStep((PathAgent) q, inputStepDir);
    }

    /** 委托给 {@link PathAgent#advance} 前进一步。 */
    public void applyStep(PathAgent w, int dir) {
        w.advance(dir);
    }

    /** 默认延迟：1500。 */
    public short getDelay(PathAgent w) {
        return 1500;
    }

    /**
     * 评估当前步的下一步行为。
     * @return 下一步的标记，或 null
     */
    public abstract Marker evaluate(PathAgent w, int k, byte e, Movement lastDir);

    /**
     * 强制重新评估下一步行为。
     *
     * @return 下一步的标记，或 null
     */
    public abstract Marker evaluateForced(PathAgent w, int k, byte e, Movement lastDir, boolean forcePath);
}
