/*
 * Scores warehouse positions, taking only places with at least 4 own units within 25 and no
 * warehouse already within 25. The score sums the shared detailed score, a bonus from the player's
 * value at the position and a bonus for unit density.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.math.MathUtil;

public final class SupplyBuildRule extends FirmBuilder {
    
    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        Player pal = planner.context;
        int position = context.position;
        if (!context.canBuild(SiteRegistry.warehouseSite))
            return -1000F;
        int existingBuildingCount = pal.unitList.filterByColor(
                SiteRegistry.warehouseSite, position, 25);
        int condensity = pal.unitList.filterWithin(position, 25);
        if (condensity >= 4 && existingBuildingCount <= 0) {
            // Under this guard the warehouse count is at most zero, so the penalty below adds
            // nothing.
            float score = scoreDetailed(planner, context, true);
            score -= MathUtil.clampInt(0, 300, existingBuildingCount * 150);
            // A value of 10 gives 50, and 20 or more reaches the 100 cap.
            score += MathUtil.clampInt(0, 100, planner.context
                    .getValueAt(position) * 5);
            // Six nearby units give 120; ten or more reach the 200 cap.
            score += MathUtil.clampInt(0, 200, condensity * 20);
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
        return SiteRegistry.warehouseSite;
    }
}
