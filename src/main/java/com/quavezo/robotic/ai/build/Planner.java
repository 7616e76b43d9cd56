/*
 * Decides on each plan call whether the AI should start a building search, and which builder runs
 * it. The constructor creates the builders once: one per priority index, a robot builder, and five
 * rules for support structures. setState must hand them the shared RoadPlanner before plan is
 * called. plan gates on time since the last finished search, on building counts and on nearby
 * threats. It then picks a builder from resource-need priorities or building ratios, checks that
 * pending constructions are covered by stock, and runs forty search rounds. Only lastTime is
 * serialized; the rest is rebuilt by the constructor and setState.
 */
package com.quavezo.robotic.ai.build;

import android.os.SystemClock;

import app.command.GameUtil;

import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.ai.planning.DangerMap;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.ai.planning.TargetRank;
import com.quavezo.robotic.search.node.BranchNode;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.site.DrillSite;
import com.quavezo.robotic.site.FactorySite;
import com.quavezo.robotic.site.FarmSite;
import com.quavezo.robotic.site.MultiSite;
import com.quavezo.robotic.site.OilSite;
import com.quavezo.robotic.site.SimpleSite;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

import java.io.IOException;
import java.util.Arrays;

import pka.android.core.util.RandomUtil;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Planner implements Flattenable {
    /**
     * Schema whose create returns a fresh Planner, so deserialization runs the constructor before
     * read restores lastTime.
     */
    public static final Schema TYPE = new PlannerDescriptor(Planner.class);
    
    /**
     * Board clock value when the chosen builder last reported done; dt in plan is measured from
     * it.
     */
    private int                lastTime;
    /**
     * Scratch totals indexed by commodity id, refilled on each plan call from the pending
     * constructions.
     */
    private transient int[]    actionCounts = new int[14];
    private transient RoadPlanner state;
    /**
     * Indexed like the DangerMap priority array. Slots 0 to 11 follow the first producer site of
     * each type, 12 and 13 are empty builders, and 14 is the robot site.
     */
    private transient BuildBase[] strategies = new BuildBase[15];
    private transient TechBuildRule         evaluator    = new TechBuildRule();
    private transient ArmouryBuildRule    idleStrategy   = new ArmouryBuildRule();
    private transient StandardBuilder    moveSelector = new StandardBuilder();
    private transient GuardBuildRule  pruner       = new GuardBuildRule();
    private transient SupplyBuildRule scheduler    = new SupplyBuildRule();
    
    public Planner() {
        for (byte i = 0; i < 14; i++) {
            final BuildBase s;
            if (i >= 12)
                s = new EmptyBuilder();
            else {
                // Only the first registered producer decides the builder; the assert expects every
                // index below 12 to have one.
                Site[] firms = SiteRegistry.sitesByType[i];
                assert firms.length > 0 : "producers empty: " + Commodities.values[i].name;
                Site firm = firms[0];
                
                // The woodcutter site is matched by identity and shares the resource rule with
                // drill sites; any other site class throws IllegalArgumentException.
                if      (firm instanceof DrillSite || firm == SiteRegistry.woodcutterSite)
                    s = new ResourceBuildRule(firm);
                else if (firm instanceof FarmSite)
                    s = new CompositeBuilder(new TowerBuilder((FarmSite) firm), new FuelBuildRule());
                else if (firm instanceof MultiSite)
                    s = new FirmBuildRule((FactorySite) firm);
                else if (firm instanceof OilSite)
                    s = new ResourceBuildRule(firm);
                else
                    throw new IllegalArgumentException(firm + "");
            }
            strategies[i] = s;
        }
        strategies[14] =  new FirmBuildRule(SiteRegistry.robotSite);
    }
    
    /**
     * Must run before plan, which reads state without a null check; it forwards the planner to all
     * fifteen indexed builders and the five support rules.
     */
    public final void setState(RoadPlanner state) {
        this.state = state;
        for (BuildBase s : strategies) {
            s.setPlanner(state);
        }
        evaluator.setPlanner(state);
        idleStrategy.setPlanner(state);
        moveSelector.setPlanner(state);
        scheduler.setPlanner(state);
        pruner.setPlanner(state);
    }
    
    public final void plan() {
        // Set first so every early return leaves mode at -3; only an unfinished search writes a
        // builder kind here.
        state.mode = -3;
        
        final int time = state.board.clock;
        final int dt = time - lastTime;
        final int size = state.roads.count;
        final Unit army = state.context.home;
        final float equity = state.weight;
        // Equity 0.5 gives 40000 and equity 0 gives 80000; equity 1 or more gives zero or less,
        // which the gate below treats as no time limit.
        final int budgetLimit = (int) ((1.0f - equity) * 80000.0f);
        
        final boolean weightedOrSmall = state.weight != 0 || (size < 3);
        final boolean activeCrisis;
        // A crisis needs positive equity, an attack on the home unit's position by the other side,
        // and fewer than two guard sites within Manhattan distance 25 of it.
        if (!(equity > 0)) activeCrisis = false;
        else if (!state.otherSide().unitList.isAttacked(army.position, SiteRegistry.typeMask)) activeCrisis = false;
        else {
            int count = 0;
            {
                MoveBuffer b = state.roads;
                int x = army.position;
                SimpleSite guard = SiteRegistry.guardSite;
                for (int i = 0; i < b.count; i++) {
                    BinnedFirm r = b.pieces[i];
                    if (r.getFirmType() != guard) ;
                    else if (GameUtil.manhattanDistance(x, r.position) > 25) ;
                    else {
                        count++;
                    }
                }
            }
            activeCrisis = count < 2;
        }
        
        // && binds tighter than ||, so this reads: crisis, or (time budget allows another building
        // and weightedOrSmall). Example: budgetLimit 40000 at clock 120000 allows details plus
        // roads minus 3 up to 3.
        if  (! (activeCrisis
            || (budgetLimit <= 0 || state.context.unitList.details() + size - 3 <= (time / budgetLimit))
            && weightedOrSmall
            )) ;
        else if (! (activeCrisis
            || size < 3 || !(equity < 0.1) || dt >= 40000)) ;
        else {
            // When randomByte returns 0, every indexed builder's stall counter is cleared, so
            // stalled builders can be chosen again.
            if (RandomUtil.randomByte(50) == 0) for (BuildBase s : strategies) s.setStalls(0);
            
            BuildBase strategy = null;
            float threshold = 0;
            boolean forced = false;
            
            if (activeCrisis) {
                strategy = idleStrategy;
                forced = true;
            } else {
                final DangerMap needs = state.resourceNeeds;
                needs.update();
                byte choice = -1;
                {
                    // A priority must exceed -5 to count, and ties keep the lower index because
                    // the test is strict.
                    float b = -5;
                    for (byte i = 0; i < 15; i++) {
                        float val = needs.priority[i];
                        if (val > b) {
                            b = val;
                            choice = i;
                        }
                    }
                }
                threshold =
                        choice == -1 ? -5 : needs.priority[choice];
                // A priority of 5 or more skips the ratio fallback and the stock checks below.
                forced = threshold >= 5;
                if (choice != -1) {
                    strategy = strategies[choice];
                    // At exactly five stalls the builder gets one onIdle call; raising the count
                    // to 6 keeps it from repeating.
                    if (strategy.getStalls() == 5)  {
                        state.preload();
                        strategy.onIdle();
                        strategy.setStalls(6);
                    }
                    else if (strategy.getStalls() > 5) {
                        state.preload();
                        forced = false;
                        final DangerMap s = needs;
                        s.owner.visitQueue.apply(s.entries, s.entries.length);
                        final TargetRank[] l = s.entries;
                        strategy = null;
                        for (TargetRank target : l) {
                            BuildBase x = strategies[target.index];
                            state.warmUp();
                            
                            if (x.getStalls() >= 5 && !RandomUtil.chance(0.25));
                            else {
                                strategy = x;
                                threshold = target.priority();
                                break;
                            }
                        }
                        if (strategy == null) {
                            state.preload();
                            TargetRank target = (TargetRank) RandomUtil.randomElement(l);
                            strategy = strategies[target.index];
                            threshold = target.priority();
                        }
                    }
                }
                // An empty pick, a priority at or below -5, or a coin flip sends unforced planning
                // to the building-ratio rules.
                if (!forced
                        && (strategy == null
                              || threshold <= -5
                              || RandomUtil.chance(0.5)
                      )){
                    final int count = state.roads.count;
                    final int utilities  = state.roads.countByType(SiteRegistry.maintenanceSite);
                    final int staffing   = state.roads.countByType(SiteRegistry.guardSite);
                    
                    // A count of 10000 keeps the ratio test from firing for a builder that cannot
                    // build.
                    final int defense = !moveSelector.buildable ? 10000 :
                        state.roads.countByType(SiteRegistry.defenseSite);
                    final int roboCount = !pruner.buildable ? 10000 :
                        state.roads.countByType(SiteRegistry.missileSite);
                    final int warehouses =
                        !scheduler.buildable ? 10000 :
                        state.roads.countByType(SiteRegistry.warehouseSite);
                    
                    // Rules are tried in order and the first match wins. Example: with 23 roads
                    // and one maintenance site, 23 / 11 = 2 > 1 selects the maintenance rule.
                    if (utilities == 0 && count >= 5 || count / 11 > utilities) {
                        strategy = evaluator;
                        threshold = 0;
                    }
                    else if (count / 12 > defense) {
                        strategy = moveSelector;
                        threshold = 0;
                    }
                    else if (count / 25 > warehouses) {
                        strategy = scheduler;
                        threshold = 0;
                    }
                    else if (count / 17 > roboCount) {
                        strategy = pruner;
                        threshold = 0;
                    }
                    else if (count / 5 > staffing
                          || count / 3 > staffing && strategy == null
                          || dt > 20000
                      ) {
                        strategy = idleStrategy;
                        threshold = 0;
                    }
                }
            }
            
            if (strategy == null) ;
            else {
                // Unforced runs collect pending Construction units into the unit list's filtered
                // array and set its filteredCount.
                if (!forced) {
                    MoveBuffer b = state.context.unitList;
                    int count = 0;
                    { int i; for (i = 0; i < b.count; i++) {
                        BinnedFirm r = b.pieces[i];
                        if (!(r instanceof Construction)) continue;
                        b.filtered[count++] = r;
                    }}
                    b.filteredCount = count;
                    // With weight 0, one pending construction blocks a new search; otherwise four
                    // do.
                    if (count >= (state.weight == 0 ? 1 : 4))
                        return;
                    MoveBuffer builds = state.context.unitList;
                    BinnedFirm[] arr = builds.filtered;
                    Arrays.fill(actionCounts, 0);
                    for (int i = 0; i < count; i++) {
                        // getOffsetsY gives the commodity id of each slot and stored[k] the amount
                        // in slot k; their sums per id go into actionCounts.
                        byte[] actions = ((Construction) arr[i]).getSite().getOffsetsY();
                        for (int k = 0; k < actions.length; k++) {
                            actionCounts[actions[k]] +=
                                ((Construction) arr[i]).stored[k];
                        }
                    }
                    // Stop if the home unit's stock falls short of any commodity total of the
                    // pending constructions.
                    for (CommodityType t : Commodities.values) {
                        if (army.stockOf(t) < actionCounts[t.id])
                            return;
                    }
                    if (state.context.tally.getSingleCount() <= count)
                        return;
                }
                SystemClock.uptimeMillis();
                // Each run resets the builder and gives it 40 search rounds from scratch.
                strategy.reset();
                strategy.iterate(40);
                
                FirmBuilder.helper.reset();
                BranchNode.branchTimer.reset();
                BranchNode.fitnessTimer.reset();
                // Only a finished search restarts the dt window; an unfinished one publishes its
                // kind and threshold in the planner state.
                if (strategy.isDone()) {
                    lastTime = time;
                }
                else {
                    state.mode = strategy.getKind();
                    state.threshold = threshold;
                }
            }
        }
    }
    
    @Override
    public final void write(ObjectWriter w) throws IOException {
        // read must consume exactly this one int.
        w.writeInt(lastTime);
    }
    
    @Override
    public final void read(ObjectReader r, int _ver) throws IOException {
        lastTime = r.input.readInt();
    }
}
