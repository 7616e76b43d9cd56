/*
 * Rates how urgent each commodity is for the planner's player. It sums estimated demand and supply
 * over the player's staffed units, then turns the ratio into a ResourceUrgency level; for wood and
 * cement it uses the home unit's stock instead. update recomputes at most once per board clock
 * value. It must run before getLevel returns anything but null, and RoadPlanner.updateNeeds calls
 * it before reading levels. A new rating replaces the stored level only after it has disagreed for
 * several updates, except EMERGENCY, which is stored at once.
 */
package com.quavezo.robotic.ai.planning;

import java.util.Arrays;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;

public final class ResourceBalance
{
    /**
     * Stored level per commodity id, null until the first update; changes reach it only through
     * the counter check in update.
     */
    ResourceUrgency[] levels;
    /**
     * Per commodity, how many updates have rated it differently from levels since they last
     * agreed; reset to zero on agreement.
     */
    private short[] counters;
    private ResourceUrgency[] previousLevels;
    private static final int CRITICAL_MASK;
    private float[] demand;
    private float[] supply;
    private int lastVersion;
    private RoadPlanner owner;
    
    static {
        // Bit set of the commodity ids that warehouses count at full stock and credit with a fixed
        // supply of 40.
        CRITICAL_MASK = (1 << Commodities.AMMUNITION.id | 1 << Commodities.FUEL.id);
    }
    
    public ResourceBalance(final RoadPlanner owner) {
        this.levels = new ResourceUrgency[14];
        this.counters = new short[14];
        this.previousLevels = new ResourceUrgency[14];
        this.demand = new float[14];
        this.supply = new float[14];
        this.owner = owner;
    }
    
    public final void update() {
        // The board clock identifies a simulation step, so repeated calls within one step keep the
        // previous result.
        if (this.lastVersion == this.owner.board.clock) {
            return;
        }
        this.lastVersion = this.owner.board.clock;
        // Totals are rebuilt from scratch each step, not carried over between steps.
        Arrays.fill(this.demand, 0.0f);
        Arrays.fill(this.supply, 0.0f);
        final int nodeCount = this.owner.context.unitList.count;
        final BinnedFirm[] nodes = this.owner.context.unitList.pieces;
        for (int i = 0; i < nodeCount; ++i) {
            final BinnedFirm node = nodes[i];
            if (node.hasWorkers()) {
                final Site site = node.getFirmTypeOrNull();
                // Warehouses add demand from their stock. Non-critical commodities count one fifth
                // with integer division on the short stock, so a stock of 12 adds 2 and a stock of
                // 4 adds nothing.
                if (site == SiteRegistry.warehouseSite) {
                    final Unit w = (Unit)node;
                    for (final CommodityType ct : Commodities.values) {
                        if ((1 << ct.id & ResourceBalance.CRITICAL_MASK) == 0x0) {
                            this.demand[ct.id] += w.stockOf(ct) / 5;
                        }
                        else {
                            // Critical commodities count the full stock as demand against a flat
                            // 40 supply, so a stock of 20 alone gives a ratio of 0.5.
                            this.demand[ct.id] += w.stockOf(ct);
                            this.supply[ct.id] += 40.0f;
                        }
                    }
                }
                else {
                    final byte type = site.getType();
                    // Sites of type -1 skip this. Otherwise each outbound bin adds 1 supply and,
                    // when active, 0.25 demand: four bins with two active give supply 4 and demand
                    // 0.5.
                    if (type != -1) {
                        for (final BinReservation bin : node.outboundBins) {
                            ++this.supply[type];
                            if (bin.isActive()) {
                                this.demand[type] += 0.25f;
                            }
                        }
                    }
                    // Phase -2 units add nothing inbound, and phases outside -2 to 2 throw. The
                    // phase picks the supply share per inbound bin, and guard and defense sites
                    // get one step more, e.g. phase 0 gives 0.25 normally and 0.5 for them.
                    if (node.inboundBins != null && node.phase != -2) {
                        float frac = 0.0f;
                        if (site != SiteRegistry.guardSite && site != SiteRegistry.defenseSite) {
                            switch (node.phase) {
                                case 2: {
                                    frac = 0.75f;
                                    break;
                                }
                                case 1: {
                                    frac = 0.5f;
                                    break;
                                }
                                case 0: {
                                    frac = 0.25f;
                                    break;
                                }
                                case -1: {
                                    frac = 0.125f;
                                    break;
                                }
                                default: {
                                    throw new IllegalArgumentException();
                                }
                            }
                        }
                        else {
                            switch (node.phase) {
                                case 2: {
                                    frac = 1.0f;
                                    break;
                                }
                                case 1: {
                                    frac = 0.75f;
                                    break;
                                }
                                case 0: {
                                    frac = 0.5f;
                                    break;
                                }
                                case -1: {
                                    frac = 0.25f;
                                    break;
                                }
                                default: {
                                    throw new IllegalArgumentException();
                                }
                            }
                        }
                        // Each inbound bin adds the share to supply for its port's commodity, and
                        // a held bin adds a full unit of demand.
                        for (final ParcelBin bin2 : node.inboundBins) {
                            this.supply[bin2.port] += frac;
                            if (bin2.isHeld()) {
                                ++this.demand[bin2.port];
                            }
                        }
                    }
                }
            }
        }
        final Unit home = this.owner.context.home;
        for (final CommodityType ct2 : Commodities.values) {
            final byte id = ct2.id;
            ResourceUrgency urgency;
            // Other commodities are rated by demand divided by supply, with no supply counted as
            // ratio 1, which is BALANCED. Demand 3 over supply 10 gives 0.3, which is RARE.
            if (ct2 != Commodities.WOOD && ct2 != Commodities.CEMENT) {
                float d;
                if (this.supply[id] == 0.0f) {
                    d = 1.0f;
                }
                else {
                    d = this.demand[id] / this.supply[id];
                }
                if (id == Commodities.AMMUNITION.id || id == Commodities.FUEL.id) {
                    home.stockOf(Commodities.values[id]);
                }
                if (d <= 0.05f) {
                    urgency = ResourceUrgency.VERY_RARE;
                }
                else if (d <= 0.4f) {
                    urgency = ResourceUrgency.RARE;
                }
                else if (d <= 1.0f) {
                    urgency = ResourceUrgency.BALANCED;
                }
                else if (d <= 3.0f) {
                    urgency = ResourceUrgency.SURPLUS;
                }
                else {
                    urgency = ResourceUrgency.OVERFLOW;
                }
            }
            else {
                // Wood and cement are rated from home stock alone and are the only source of
                // EMERGENCY: a stock of 15 is VERY_RARE, 120 is SURPLUS.
                final short amt = home.stockOf(ct2);
                if (amt < 10) {
                    urgency = ResourceUrgency.EMERGENCY;
                }
                else if (amt < 20) {
                    urgency = ResourceUrgency.VERY_RARE;
                }
                else if (amt < 50) {
                    urgency = ResourceUrgency.RARE;
                }
                else if (amt < 100) {
                    urgency = ResourceUrgency.BALANCED;
                }
                else if (amt < 200) {
                    urgency = ResourceUrgency.SURPLUS;
                }
                else {
                    urgency = ResourceUrgency.OVERFLOW;
                }
            }
            // EMERGENCY and the first rating are stored at once. Any other change is stored on the
            // sixth disagreeing update, because the post-increment compares the old count with 5:
            // starting from 0, updates one to five see 0 to 4.
            if (urgency == ResourceUrgency.EMERGENCY || this.levels[id] == null || (urgency != this.levels[id] && this.counters[id]++ >= 5)) {
                this.levels[id] = urgency;
            }
            // Agreement, including a change just stored, resets the count.
            if (this.levels[id] == urgency) {
                this.counters[id] = 0;
            }
            this.previousLevels[id] = urgency;
        }
    }
    
    /**
     * Null for every commodity before the first update.
     */
    public final ResourceUrgency getLevel(final CommodityType cc) {
        return this.levels[cc.id];
    }
    
    /**
     * EMERGENCY is stored without delay in update, so this reflects the latest rating of wood and
     * cement.
     */
    public final boolean hasEmergency() {
        boolean emergency = false;
        ResourceUrgency[] levels;
        for (int length = (levels = this.levels).length, i = 0; i < length; ++i) {
            final ResourceUrgency urg = levels[i];
            if (urg == ResourceUrgency.EMERGENCY) {
                emergency = true;
                break;
            }
        }
        return emergency;
    }
}
