/*
 * At the employer's cell the checks run in order, so needsEmployer wins over being parked. A
 * laborer not yet parked is told to PARK, and getFrom follows on a later evaluation once it is
 * parked.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;

/**
 * 劳动者走向雇主的行为节点。
 *
 * <p>{@link #evaluate} 的流程：
 * <ol>
 *   <li>雇主无效或不存在 → 转出</li>
 *   <li>已在雇主位置 → 空闲、完成或停放</li>
 *   <li>否则 → 朝雇主移动</li>
 * </ol>
 */
public final class PatrolNode extends ActionNode {

    @Override
    public final Marker evaluate(PathAgent w, int casId, byte posAxis, Movement dirMove) {
        final LaborAgent laborer = (LaborAgent) w;
        if (!laborer.checkEmployer()) {
            return toState;
        }
        final Building beacon = laborer.employer;
        if (beacon == null) {
            return toState;
        }
        // 已在雇主位置
        if (beacon.position == casId) {
            if (laborer.needsEmployer()) {
                return getTo();
            }
            if (laborer.isParked()) {
                return getFrom();
            }
            return Movements.PARK;
        }
        // 朝雇主移动，无法移动时空闲
        return laborer.chooseAction(getTo());
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent w) {
        return 1;
    }
}
