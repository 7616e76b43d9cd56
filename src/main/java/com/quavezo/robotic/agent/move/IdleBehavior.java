/*
 * Decides a guard's next marker from its employment, whether it can reach the employer, and its
 * charge. When charge falls below 5, it tops the charge up from the employer's reservoir. Both
 * evaluate and evaluateForced go through resolveState. The forced path passes null as the last
 * movement, so it can never report EXPIRED.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;

/**
 * 守卫的空闲行为：检查雇佣与充电状态，电量不足时从蓄电池补充。
 */
final class IdleBehavior extends BehaviorNode {

    private IdleBehavior() {
    }

    /**
     * The tag argument is ignored, so both constructors produce the same node.
     */
    IdleBehavior(byte tag) {
        this();
    }

    @Override
    public final Marker evaluate(PathAgent guard, int decisionStep, byte e, Movement lastDir) {
        return resolveState((Guard) guard, lastDir);
    }

    @Override
    public final Marker evaluateForced(PathAgent guard, int k, byte e, Movement bState, boolean resetPath) {
        return resolveState((Guard) guard, null);
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent q) {
        return 9;
    }

    // ---- shared logic ----

    private static Marker resolveState(Guard guard, Movement lastDir) {
        if (guard.needsEmployer()) {
            return StateRegistry.EMPLOYED;
        }
        if (!guard.canReach(guard.employer)) {
            return StateRegistry.UNASSIGNED;
        }
        // Progress is reset only after the employer is known to be reachable and before any charge
        // check, so every later branch starts from cleared progress.
        guard.resetProgress();
        if (guard.isCharged()) {
            return StateRegistry.CHARGED;
        }
        if (guard.charge >= 5) {
            // EXPIRED needs both a previous step of GUARD_KEY and an expired timer; otherwise a
            // charged-enough guard keeps returning GUARD_KEY.
            if (lastDir == Guard.GUARD_KEY && guard.isTimerExpired()) {
                return StateRegistry.EXPIRED;
            }
            return Guard.GUARD_KEY;
        }
        // 电量不足：从雇主的蓄电池补足到 5
        final Reservoir bank = (Reservoir) guard.employer;
        // Only the shortfall is requested: with charge 3 it asks for 5 - 3 = 2. The amount added
        // is whatever drawCharge returns.
        guard.addCharge(bank.drawCharge(5 - guard.charge));
        return Guard.GUARD_KEY;
    }
}
