/*
 * A search node that carries a build index next to its position. The node counts as alive only
 * while buildIndex is not -1, and both the instance initializer and reset set it to -1. tryBuild
 * therefore leaves the node dead after every attempt, whether or not it succeeds.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.site.Site;

public final class BuildContext extends SearchNode {

    byte buildIndex;

    @Override
    public final boolean isAlive() {
        return buildIndex != -1;
    }

    @Override
    public final void reset() {
        super.reset();
        buildIndex = -1;
    }

    public final boolean canBuild(Site site) {
        // Asks the planner's player whether the site can be created at this node's position with
        // its build index.
        return planner.context.canCreate(site, position, buildIndex);
    }

    // places the site and connects it by road; undoes the placement if no road can be built
    public final boolean tryBuild(Site site) {
        boolean ok = true;
        // The road start is looked up before placing, so the search does not see the new building.
        int nearestEmn = planner.findNearestNode(position);
        Building building = planner.placeBuilding(site, position, buildIndex);
        if (!planner.buildRoadBothWays(nearestEmn, position)) {
            planner.board.removeEvent(building);
            ok = false;
        }
        // Runs on both outcomes, so a node cannot be built from twice.
        reset();
        return ok;
    }

    {
        buildIndex = -1;
    }
}
