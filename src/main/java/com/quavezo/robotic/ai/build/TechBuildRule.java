/*
 * Scores maintenance-site positions, taking only places where the player's value exceeds 7.
 * Same-type sites within 20 lower the score, and nearby own units raise it, each capped. Placement
 * goes through buildAt.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.math.MathUtil;

public final class TechBuildRule extends FirmBuilder {

    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        Player pal = planner.context;
        int position = context.position;
        if (!context.canBuild(SiteRegistry.maintenanceSite))
            return -1000F;
        // Both counts are taken before the value check, so they are computed even for positions
        // that end up rejected.
        int existingBuildingCount = pal.unitList.filterByColor(
                SiteRegistry.maintenanceSite, position, 20);
        int condensity = pal.unitList.filterWithin(position, 20);
        if (planner.context.getValueAt(position) > 7) {
            float score = scoreDetailed(planner, context, true);
            // Two existing sites cost 160; three or more hit the 200 cap.
            score -= MathUtil.clampInt(0, 200, existingBuildingCount * 80);
            // Four or more nearby units give the 80 cap.
            score += MathUtil.clampInt(0, 80, condensity * 20);
            return score;
        }
        return -1000F;
    }

    @Override
    public final void execute(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        buildAt(planner, context, true);
    }

    @Override
    protected final Site getBuildingType() {
        return SiteRegistry.maintenanceSite;
    }
}
