/*
 * Sends a laborer to maintain a Meter once its timer expires. It reuses the firm at the
 * maintenance site, or it searches the traffic graph from the laborer's node with the shared
 * TargetFilter. On the meter's cell it first returns the maintain pattern. When that pattern comes
 * back as the previous action, it pushes the meter's phase and resets the timer. applyStep and
 * reset both clear the pending cell.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.Meter;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import com.quavezo.robotic.site.SiteRegistry;

/**
 * 维护行为：计时到期时寻找附近可用的 {@link Meter}，
 * 走到其位置后执行维护并重置计时。
 */
public final class HealNode extends ActionNode {

    /**
     * One filter instance is shared by every evaluation; its grid and threshold are overwritten
     * just before each search.
     */
    private static final TargetFilter finder = new TargetFilter();
    private static Movement maintainMode = StepKind.MAINTAIN.pattern;

    @Override
    public final Marker evaluate(PathAgent agent, int currentStep, byte prevMode, Movement prevAction) {
        final LaborAgent laborer = (LaborAgent) agent;
        if (!laborer.isTimerExpired()) {
            return getFrom();
        }
        final Building beacon;
        final Building existing = laborer.findFirm(SiteRegistry.maintenanceSite);
        if (existing != null) {
            beacon = existing;
        } else {
            final TrafficNode start = laborer.getNode();
            if (start == null) return toState;
            // A facing of 0 gives a threshold of 25, -1 gives 50, and any other value gives 1000.
            final int limit = laborer.facing == 0 ? 25
                    : laborer.facing == -1 ? 50 : 1000;
            finder.grid = agent.world.grid;
            finder.threshold = limit;
            final TrafficNode n = agent.world.statistics.findNearest(
                    finder, agent.getTrafficSystem(), start);
            if (n == null) {
                PathAgent.tracePathMiss();
                return toState;
            }
            PathAgent.tracePathHit();
            // The found node's key is mapped back to a building. pendingCell is set only on this
            // search path, not when an existing firm is reused.
            beacon = agent.world.grid.updateBumps(n.key);
            if (beacon == null) {
                return toState;
            }
            laborer.pendingCell = beacon.position;
        }
        if (laborer.position == beacon.position) {
            final Building occ = laborer.getTile().building;
            // A suspended meter, or any building that is not a meter, ends maintenance through
            // getTo().
            if (occ instanceof Meter && !((Meter) occ).isSuspended()) {
                // This is a two-step handshake compared by identity. The first visit returns
                // maintainMode, and the work is applied only when that exact object comes back as
                // prevAction.
                if (prevAction == maintainMode) {
                    ((Meter) occ).pushPhase();
                    laborer.resetTimer();
                    return getFrom();
                } else {
                    return maintainMode;
                }
            }
            return getTo();
        } else {
            final Marker m = laborer.chooseAction(beacon, null);
            return m != null ? m : getTo();
        }
    }

    @Override
    public final void applyStep(PathAgent agent, int n) {
        // When the world crosses a 10000 period at step n, the pending cell is cleared before the
        // base step advances the agent.
        if (agent.world.crossesPeriod(10000, n)) {
            PathAgent.trace();
            agent.pendingCell = -268435457;
        }
        super.applyStep(agent, n);
    }

    @Override
    public final void reset(StatefulAgent agent) {
        final LaborAgent laborer = (LaborAgent) agent;
        super.reset(laborer);
        laborer.pendingCell = -268435457;
    }

    @Override
    public final byte getWakeupDelay(StatefulAgent agent) {
        return 4;
    }

}
