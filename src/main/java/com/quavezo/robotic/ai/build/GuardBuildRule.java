/*
 * Scores positions for a missile site, following the same steps as the guard-site rule but with
 * stricter rejection. Passing positions return 100 or 0: 100 when the combined score is below 30,
 * else 0 when 8 or more own units stand there. The class persists no fields: write and read do
 * nothing. Its static initializer creates a RuleFactory for the class.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;

public class GuardBuildRule extends FirmBuilder {

    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        Player player = planner.context;
        Player otherPlayer = planner.otherSide();
        int rd = 18;
        int position = context.position;
        // Checked before filtering so that the unit list is not filtered for positions where the
        // site cannot go.
        if (!context.canBuild(SiteRegistry.missileSite))
            return -1000F;

        int existingBuildingCount = player.unitList.filterByColor(
                SiteRegistry.missileSite, position, rd);
        int nearestBuildingDistance = player.unitList.nearestFiltered(position);
        int condensity = player.unitList.filterWithin(position, rd);
        int enemyDistance = otherPlayer.unitList.nearestDistance(position);
        int homeCount = player.countUnitsAt(position);

        // general defense
        if (existingBuildingCount >= 2
                || (existingBuildingCount > 0 || nearestBuildingDistance < 10)
                && enemyDistance > 20
                || enemyDistance > 30)
            return -1000F;
        // To get here, there must be fewer than 2 missile sites nearby and the enemy within 30,
        // and either no site nearby with none closer than 10, or the enemy within 20. Example: no
        // site, the nearest at 12 and the enemy at 25 passes; the same case with the enemy at 31
        // is rejected.
        float score = scoreDetailed(planner, context, true);
        // One nearby site costs 150, two would cost 300, the cap.
        score -= MathUtil.clampInt(0, 300, existingBuildingCount * 150);
        score += MathUtil.clampInt(0, 200, nearestBuildingDistance * 200
                / rd);
        // Two own units within the radius give 100, the cap.
        score += MathUtil.clampInt(0, 100, condensity * 50);
        score += enemyDistance;
        // As in the guard rule, the score only chooses which fixed value is returned.
        if (score < 30F)
            return 100F;
        int a = 100;
        if (homeCount >= 8)
            a = 0;
        a += 0;
        return a;
    }

    @Override
    public final void execute(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        buildAt(planner, context, false);
    }

    @Override
    protected final Site getBuildingType() {
        return SiteRegistry.missileSite;
    }

    public GuardBuildRule() {
    }

    @Override
    public final void write(ObjectWriter objectWriter) {
    }

    @Override
    public final void read(ObjectReader objectReader, int id) {
    }

    static {
        // Runs once, when the class is initialized, and passes this class to the RuleFactory
        // constructor.
        new RuleFactory(GuardBuildRule.class);
    }
}
