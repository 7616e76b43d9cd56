/*
 * Decides a laborer's next marker from its employer. A non-Unit employer sends the laborer toward
 * pendingCell or a picked action, and it quits the employer when nothing is found. An unreachable
 * Unit employer leads toward its position and a PARK there; otherwise the result is WAIT. update
 * sends each tick either through the base step or through parking timers that reschedule or leave.
 * canReturnImmediately, fixed by the constructor used, decides whether an unreachable employer
 * forces the base step.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;

/**
 * 劳动者前往雇主或待定目标的行为节点。
 *
 * <p>{@link #evaluate} 的流程：
 * <ol>
 *   <li>雇主有效但未被雇佣 → 返回起始状态</li>
 *   <li>雇主为 {@link Unit} → 走向雇主位置并停放</li>
 *   <li>否则 → 走向待定目标或选择其他行为</li>
 * </ol>
 */
public class AttackNode extends ActionNode {

    /** 为 true 时，仅在能分配到雇主时才进入停放处理。 */
    private final boolean canReturnImmediately;

    /**
     * The no-arg constructor turns on the unreachable-employer check in update.
     */
    public AttackNode() {
        canReturnImmediately = true;
    }

    /**
     * The byte argument only selects this constructor, which turns that check off.
     */
    public AttackNode(byte dummy) {
        canReturnImmediately = false;
    }

    @Override
    public final Marker evaluate(PathAgent w, int stepDir, byte e, Movement lastDir) {
        final LaborAgent laborer = (LaborAgent) w;
        if (laborer.checkEmployer() && !laborer.needsEmployer()) {
            return fromState;
        }
        if (!(laborer.employer instanceof Unit)) {
            // -268435457 marks no pending cell, so this branch runs only while a target is set.
            if (laborer.pendingCell != -268435457) {
                // The laborer keeps heading for the target only while it is not yet on it and has
                // no employer staff. Reaching the target or having staff drops it below instead.
                if (laborer.pendingCell != stepDir && laborer.getEmployerStaff() == null) {
                    // 继续朝待定目标前进
                    final Marker nodeAction = laborer.chooseNextPathAction(laborer.pendingCell);
                    if (nodeAction != null) return nodeAction;
                    // 无法前进：放弃目标
                    LaborAgent.trace();
                    laborer.clearTarget();
                    return laborer.chooseRandomAction();
                }
                laborer.pendingCell = -268435457;
                LaborAgent.trace();
            }
            final Marker action = laborer.pickAction();
            if (action != null) return action;
            if (laborer.employer != null) {
                LaborAgent.trace();
                // skipCount is consumed one per evaluation by PathFollowNode, so 10 means ten
                // random actions there after quitting.
                laborer.skipCount = 10;
                laborer.quitEmployer();
            }
            LaborAgent.trace();
            return laborer.chooseRandomAction();
        }
        // The lastDir check stops re-deciding right after a park. A reachable employer or a
        // laborer that just parked falls through to WAIT.
        if (!laborer.canReach(laborer.employer) && lastDir != Movements.PARK) {
            if (stepDir == laborer.employer.position) {
                // 已在雇主位置
                return Movements.PARK;
            }
            final Marker m = laborer.chooseAction((Marker) null);
            if (m != null) return m;
            // If chooseAction yields nothing, the laborer backs off for 10 skips, then tries
            // pickAction and finally a random action.
            laborer.skipCount = 10;
            final Marker retry = laborer.pickAction();
            return retry != null ? retry : laborer.chooseRandomAction();
        }
        return Movements.WAIT;
    }

    @Override
    public final void reset(StatefulAgent w) {
        final LaborAgent laborer = (LaborAgent) w;
        super.reset(laborer);
        laborer.pendingCell = -268435457;
        laborer.resetTimeRemaining();
    }

    @Override
    public final void update(StatefulAgent w, int inputStepDir) {
        final LaborAgent laborer = (LaborAgent) w;
        // The base step runs when a target is pending, or when canReturnImmediately is set and the
        // employer is unreachable. Otherwise performStep gets the first chance, then the parking
        // timers.
        if (laborer.pendingCell != -268435457
                || (laborer.employer != null
                        && canReturnImmediately
                        && !laborer.canReach(laborer.employer))) {
            super.update(laborer, inputStepDir);
        } else if (laborer.performStep(this)) {
            assert laborer.isTransitioning();
        } else if (laborer.isParked()) {
            if (laborer.isTimerExpired()) {
                if (laborer.getTimeRemaining() == 0) {
                    // Timer expired with zero time remaining: check again after 2000 instead of
                    // leaving.
                    laborer.scheduleIn(2000);
                } else {
                    LaborAgent.trace();
                    // An expired timer with time left moves to getTo() at once.
                    laborer.transitionTo(getTo(), 0);
                }
            } else {
                // Parked with the timer still running: check again after 1000.
                laborer.scheduleIn(1000);
            }
        } else {
            super.update(laborer, inputStepDir);
        }
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent w) {
        return 5;
    }
}
