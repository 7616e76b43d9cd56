/*
 * Sends a laborer back to the cell given by its employer's getCount, using TimedBehaviorNode's
 * stepping, and on arrival finishes, parks or idles. Both reset overloads go through retreat,
 * which clears the path and sets the target again.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;

/**
 * 劳动者返回雇主位置的行为节点。
 *
 * <p>到达目标格时：
 * <ol>
 *   <li>已停放 → 完成</li>
 *   <li>位于雇主处 → 停放</li>
 *   <li>其余 → 空闲</li>
 * </ol>
 */
public final class RetreatNode extends TimedBehaviorNode {

    @Override
    public final Marker decide(PathAgent w, Movement lastDir) {
        final LaborAgent laborer = (LaborAgent) w;
        if (laborer.isParked()) {
            return getFrom();
        }
        // Parks only when the employer's count equals the laborer's; with no employer the result
        // is getTo().
        if (laborer.hasEmployer() && laborer.employer.getCount() == laborer.getCount()) {
            return Movements.PARK;
        }
        return getTo();
    }

    @Override
    public final void reset(StatefulAgent w) {
        retreat((LaborAgent) w);
    }

    @Override
    public final void reset(PathAgent w) {
        retreat((LaborAgent) w);
    }

    /** 重置路径，并把目标格设为雇主所在处（无雇主时清除）。 */
    private void retreat(LaborAgent laborer) {
        super.reset(laborer);
        // The target comes from the employer's getCount, not its position. With no employer, the
        // no-target value makes evaluate return getTo() at once.
        laborer.pendingCell = laborer.hasEmployer()
                ? laborer.employer.getCount()
                : -268435457;
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent w) {
        return 1;
    }
}
