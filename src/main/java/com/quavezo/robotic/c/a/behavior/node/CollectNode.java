/*
 * The checks run in the same order on every wake-up. If the wage or the employer disappears while
 * waiting, the state ends at the next update instead of retrying delivery.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.c.a.state.TransitionState;

/**
 * 交付工资物品的状态。
 *
 * <p>剩余时间达到 100 后尝试交付一个单位：
 * <ol>
 *   <li>没有工资 ({@link LaborAgent#hasWage}) → 返回起始状态</li>
 *   <li>没有雇主 → 转出</li>
 *   <li>交付失败 ({@link BinnedFirm#tryAddItems}) → 等待 200 后重试</li>
 * </ol>
 */
public final class CollectNode extends TransitionState {

    @Override
    public final void update(StatefulAgent w, int inputStepDir) {
        final LaborAgent laborer = (LaborAgent) w;
        // 没有可交付的工资
        if (!laborer.hasWage()) {
            laborer.transitionTo(fromState, 0);
            return;
        }
        final BinnedFirm r = laborer.employer;
        if (r == null) {
            laborer.transitionTo(toState, 0);
            return;
        }
        final int computedDelay = laborer.getTimeRemaining();
        if (computedDelay < 100) {
            // Only the shortfall is scheduled: with 30 remaining it waits 100 - 30 = 70.
            laborer.scheduleIn(100 - computedDelay);
            return;
        }
        if (!r.tryAddItems(laborer.getWage(), 1)) {
            laborer.scheduleIn(200);
            return;
        }
        // The wage is cleared only after tryAddItems succeeds, so a failed add keeps the item for
        // the 200-unit retry.
        laborer.setWage((byte) -1);
        laborer.transitionTo(fromState, 0);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent w) {
        return 12;
    }
}
