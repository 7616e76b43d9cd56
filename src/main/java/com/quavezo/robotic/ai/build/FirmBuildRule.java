/*
 * Scores positions for one multi-site firm type, stored as a registry index and resolved again on
 * each use. Positions where building is disallowed get -1000, after RoadPlanner.warmUp is called.
 * Otherwise the rule draws one of the firm's inputs at random and narrows the player's unit list
 * to units whose firm type appears among the sites for that input. It then subtracts a penalty
 * that grows with the distance to the nearest such unit. Since the input is drawn at random, the
 * same position can score differently from one call to the next.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.site.MultiSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.android.core.util.RandomUtil;
import pka.math.MathUtil;
import pka.util.array.IndexFinder;

public final class FirmBuildRule extends FirmBuilder {

    private byte typeIndex;

    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        if (!buildable) {
            RoadPlanner.warmUp();
            return -1000F;
        }
        MoveBuffer resources = planner.context.unitList;
        int position = context.position;

        Site site = getFirmType();
        if (!context.canBuild(site)) {
            RoadPlanner.warmUp();
            return -1000F;
        }

        // sitesByType is indexed by the randomly drawn input, so a firm with several inputs is
        // judged against one of them per call.
        Site needs[] = SiteRegistry.sitesByType[RandomUtil
                .randomElement(site.inputs)];
        // keep only the units whose type is one of the needed sites
        int i = 0;
        // Writes matches into the shared filtered array and sets filteredCount afterwards;
        // nearestFiltered below reads that result, so the two must run in this order.
        for (int j = 0, l = resources.count; j < l; j++) {
            BinnedFirm f = resources.pieces[j];
            if ((f.typeIndex == -1 || f.typeIndex >= 0)
                    && IndexFinder.indexOf(needs, f.getFirmType()) != -1)
                resources.filtered[i++] = f;
        }
        resources.filteredCount = i;

        int distance = resources.nearestFiltered(position);
        float score = score(planner, context);
        // Units 6 or closer cost nothing; a distance of 16 costs (16-6)*5 = 50, and from 26 on the
        // penalty stays at the 100 cap.
        float g = MathUtil.clampInt(0, 100, (distance - 6) * 5);
        score -= g;
        return score;
    }

    @Override
    public final void execute(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        buildAt(planner, context, true);
    }

    @Override
    protected final Site getBuildingType() {
        return getFirmType();
    }

    public FirmBuildRule(MultiSite firmIndexable) {
        // Only the id is kept; getFirmType looks the site up in SiteRegistry.allSites and casts it
        // to MultiSite.
        typeIndex = firmIndexable.typeId;
    }

    private MultiSite getFirmType() {
        return (MultiSite) SiteRegistry.allSites[typeIndex];
    }

    @Override
    public final String toString() {
        return "SBuildFirmMan:" + getFirmType();
    }

}
