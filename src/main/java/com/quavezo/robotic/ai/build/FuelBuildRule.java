/*
 * Scores oil-site positions by the remaining life the world grid reports within the site's range,
 * adding that to the shared score through RoadPlanner.scale. Positions where the site cannot go,
 * or where nothing remains, get -1000. Candidate positions come from the planner's road updater
 * for the oil range, and execute builds near the node with zero offsets.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

public final class FuelBuildRule extends FirmBuilder {

    public FuelBuildRule() {
    }

    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        Player player = planner.context;
        int position = context.position;
        Site GSdet = SiteRegistry.oilSite;
        if (!context.canBuild(GSdet))
            return -1000F;
        byte numberOfIndig = player.world.grid.getRemainingLife(position,
                GSdet.range);
        // Zero remaining life would add no bonus, so such a position is rejected outright instead
        // of competing on the base score alone.
        if (numberOfIndig == 0)
            return -1000F;
        return score(planner, context)
                + RoadPlanner.scale(400, numberOfIndig, 16);
    }

    @Override
    public final void execute(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        buildNear(context, 0, 0);
    }

    @Override
    protected final Site getBuildingType() {
        return SiteRegistry.oilSite;
    }

    @Override
    protected final int findSite() {
        byte range = SiteRegistry.oilSite.range;
        // The lookup is keyed by the oil site's range, so candidates match the area the site
        // covers.
        return planner.roadUpdater.get(range);
    }
}
