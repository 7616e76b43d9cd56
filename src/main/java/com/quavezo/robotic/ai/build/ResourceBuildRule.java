/*
 * Scores positions for a resource-gathering site given by registry index. The score grows with the
 * pieces the tile observer counts in range and falls with own sites of the same type within 10.
 * When the rule is idle, it retries up to ten road-updater positions and starts a spawn from the
 * nearest road unit. Drill, base and warehouse sites, and defense, guard or missile sites past
 * phase 0, are never used for the spawn. The loop stops at the first spawn.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.site.DrillSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import pka.math.MathUtil;

public final class ResourceBuildRule extends FirmBuilder {

    private byte typeIndex;

    @Override
    public final float evaluateFitness(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        RoadPlanner computer = planner;
        Player player = computer.context;
        int position = context.position;
        Site siteType = getBuildingType();
        if (!context.canBuild(siteType)) {
            return -1000.0F;
        }
        // Counts pieces within the site's range around the position, passing the site's power
        // value; zero keeps the -1000 result below.
        int i = player.world.grid.tileObserver.countPieces(siteType.range, position,
                siteType.getPower());
        int j = player.unitList.filterByColor(siteType, position, 10);
        float k = -1000.0F;
        if (i != 0) {
            float f1 = score(computer, context);
            // The woodcutter site uses 15 instead of 50 as the last scale argument; one same-type
            // site within 10 costs 80, and two or more hit the 100 cap.
            k = RoadPlanner
                    .scale(
                            120,
                            i,
                            siteType == SiteRegistry.woodcutterSite ? 15 : 50)
                    + f1 - MathUtil.clampInt(0, 100, j * 80);
        }
        return k;
    }

    @Override
    public final void execute(SearchNode searchNode) {
        BuildContext context = (BuildContext) searchNode;
        buildNear(context, 1, 5);
    }

    public ResourceBuildRule(Site site) {
        typeIndex = site.typeId;
    }

    @Override
    protected final Site getBuildingType() {
        return SiteRegistry.allSites[typeIndex];
    }

    @Override
    protected final int findSite() {
        byte range = getBuildingType().range;
        return planner.roadUpdater.get(range);
    }

    @Override
    public final String typeName() {
        return super.typeName() + "(" + getBuildingType() + ")";
    }

    @Override
    public final void onIdle() {
        super.onIdle();
        Site site = getBuildingType();
        // search -> eval -> build
        for (int i = 0; i < 10; i++) {
            int pos = findSite();
            // no site position found
            if (pos == -268435457)
                continue;
            // Fills planner.roads.filtered and returns how many entries are valid; only the first
            // l entries are read below.
            int l = planner.roads.filterWithin(pos, site.getPower() - 1);
            BinnedFirm buildings[] = planner.roads.filtered;
            BinnedFirm best = null;
            // Starts at 1000, so a unit 1000 or more away is never picked.
            int shortest = 1000;
            for (int j = 0; j < l; j++) {
                BinnedFirm b = buildings[j];
                Site type = b.getFirmType();
                // The phase test covers only the defense, guard and missile group, because &&
                // binds tighter than ||; drill, base and warehouse sites are skipped in any phase.
                if (type instanceof DrillSite
                        || type == SiteRegistry.baseSite
                        || type == SiteRegistry.warehouseSite
                        || (type == SiteRegistry.defenseSite
                                || type == SiteRegistry.guardSite || type == SiteRegistry.missileSite)
                        && b.phase > 0) {
                    continue;
                }
                int k = b.distanceToXY(pos);
                if (k < shortest) {
                    best = b;
                    shortest = k;
                }
            }

            // Only one spawn is started per idle call; if no attempt finds a unit, nothing
            // happens.
            if (best != null) {
                RoadPlanner.warmUp();
                planner.board.startSpawn(best);
                break;
            }
        }
    }
}
