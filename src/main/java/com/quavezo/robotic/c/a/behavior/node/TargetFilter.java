/*
 * Goal test used by HealNode's search. A node is a goal when its tile's building is an active
 * Meter whose accumulate(threshold) returns true. grid and threshold must be set before each
 * search.
 */
package com.quavezo.robotic.c.a.behavior.node;

import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.Meter;
import com.quavezo.robotic.tilemap.TileMap;
import pka.util.ai.search.graph.SearchProblem;

/**
 * 搜索可用 {@link Meter} 的目标判定。
 *
 * <p>由 {@link HealNode} 使用。
 */
final class TargetFilter extends SearchProblem {

    int threshold;
    TileMap grid;

    @Override
    public final boolean isGoal(short nodeIndex) {
        final Building occupant = grid.updateBumps(nodes[nodeIndex].key);
        return occupant instanceof Meter
                && occupant.active
                && ((Meter) occupant).accumulate(threshold);
    }
}
