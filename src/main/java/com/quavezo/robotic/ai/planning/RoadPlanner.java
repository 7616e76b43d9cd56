/*
 * Plans and lays roads for one player and maintains the road network around its units. attach
 * binds the planner to a player and world and must precede the planning and maintenance calls,
 * since they read the transient links it sets. planRoad fills the shared path buffer through a
 * grid search costed by RoadGridNeighbors and checks the cost against gold; buildRoad and
 * buildRoadBothWays then hand that path to the player. The maintenance routines pick traffic nodes
 * to trim, connect or shorten the network, and updateNeeds turns DangerMap and ResourceBalance
 * results into spawns. write and read persist the non-transient fields in one fixed order.
 */
package com.quavezo.robotic.ai.planning;

import java.io.IOException;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.road.walk.follow.RoadFollower;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.traffic.TrafficEdge;
import com.quavezo.robotic.traffic.TrafficLane;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import pka.android.core.util.RandomUtil;
import pka.android.core.direction.Direction;
import pka.android.core.pathfinding.PathSearch;
import pka.math.MathUtil;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ObjectStrings;
import pka.util.ai.search.grid.GridPath;
import pka.util.array.IndexFinder;
import pka.util.collect.BasicSorter;
import pka.util.collect.intmap.HistogramData;

public class RoadPlanner implements Flattenable
{
    /**
     * Shared by every planner; planRoad rebinds it to the calling player before each search.
     */
    private static RoadGridNeighbors neighbors = new RoadGridNeighbors();
    public static final Schema TYPE = new RoadPlannerType(RoadPlanner.class);
    public float bonus;
    public float weight;
    public byte mode;
    public float threshold;
    /**
     * Set by buildRoadBothWays to a midpoint when the return leg stops short.
     */
    public int target;
    public InfluenceMap weights;
    private HistogramData buildState;
    public final transient SiteBuckets roadUpdater;

    public static float scale(final int distance, final int maxUnits, final int scaleFactor) {
        // The product is formed in int before dividing, so it truncates: distance 10, maxUnits 3
        // and scaleFactor 4 give 30 / 4 = 7 before clamping.
        return MathUtil.clampInt(0, distance, maxUnits * distance / scaleFactor);
    }
    
    public final void attach(final Player player) {
        // The transient links are set only here, after construction or read; the influence map is
        // sized to the world grid.
        this.context = player;
        this.board = player.world;
        this.nodes = player.notifier;
        this.roads = player.unitList;
        this.search.setGrid(this.board.grid);
        this.roadRemover = new RoadFollower(player.notifier);
        this.weights.allocate(this.board.grid.getWidth(), this.board.grid.getHeight());
    }
    
    public static void preload() {
    }
    
    public static void warmUp() {
    }
    
    public static void release() {
    }
    
    public static void logMessage() {
    }
    
    public static void logObject() {
    }
    
    public static void logNumber() {
    }
    
    public final void log(final String msg) {
        this.context.logDebug(msg);
    }
    
    private TrafficNode pickNode() {
        final short count = this.context.notifier.getNodeCount();
        // Null when the player has no traffic nodes, otherwise one chosen uniformly at random.
        return (count == 0) ? null : this.context.notifier.getNodeByIndex(RandomUtil.randomInt(count));
    }
    
    public final boolean buildRoad(final int from, final int to) {
        boolean shouldBuild = false;
        // Commits only when planning found a path the player can pay for; planRoad leaves that
        // path in this.path for moveAlong.
        if (this.planRoad(from, to, false)) {
            this.context.moveAlong(this.path);
            shouldBuild = true;
        }
        return shouldBuild;
    }
    
    public final boolean buildRoadBothWays(final int from, final int to) {
        boolean planBetter = false;
        // Full-path mode accepts a search that stops short, as long as the start is clear toward
        // where it ended.
        final boolean shouldBuild = this.planRoad(from, to, true);
        if (shouldBuild) {
            final int last = this.path.last();
            if (last == to) {
                this.context.moveAlong(this.path);
                planBetter = true;
            }
            else {
                // The second plan overwrites this.path, so the first leg is saved in scratchPath
                // beforehand. Both legs are committed only if the return leg is affordable too.
                this.scratchPath.copyFrom(this.path);
                final boolean both = this.planRoad(to, last, true);
                if (both) {
                    this.context.moveAlong(this.scratchPath);
                    this.context.moveAlong(this.path);
                    // When the return leg stops short, the midpoint between its end and the first
                    // leg's end becomes the target: ends at (10,4) and (14,8) give (12,6).
                    if (this.path.last() != last) {
                        final int mid = this.path.last();
                        // midpoint of both ends; x is the low, y the high 16 bits of a coordinate
                        final int mx = ((last & 0xffff) + (mid & 0xffff)) / 2;
                        final int my = ((mid >>> 16) + (last >>> 16)) / 2 & 0xffff;
                        this.target = mx | my << 16;
                    }
                    planBetter = true;
                }
            }
        }
        return planBetter;
    }
    
    private boolean planRoad(final int from, final int to, final boolean fullPath) {
        boolean hasBudget = false;
        // Endpoints that are not clear fail at once; the warning is skipped while the grid pool
        // runs low.
        if (!this.context.isClear(from, to)) {
            if (!this.board.grid.isPoolRunningLow()) {
                AppUtil.logWarning("AI.buildRoad: Start/Endpoints not possible: " + GameUtil.coordToString(from) + " => " + GameUtil.coordToString(to) + ObjectStrings.currentStackTrace());
            }
        }
        else {
            // The path begins with the start tile, and the search appends steps up to maxLength
            // using this player's costs.
            this.path.clear();
            this.path.push(from);
            Direction.quantizedDirection(from, to);
            final boolean success = this.board.queue.findPath(neighbors.bind(this.context), from, to, this.path, this.maxLength, fullPath);
            // A cost of -1 is logged as impossible; otherwise the result is whether gold covers
            // the cost. The path stays in the buffer even when false is returned.
            if (success && (!fullPath || this.path.last() == to || this.context.isClear(from, this.path.last()))) {
                final int cost = this.context.pathCost(this.path);
                if (cost == -1) {
                    this.log("AI.buildRoad: Planed road not possible: " + GameUtil.coordToString(from) + " => " + GameUtil.coordToString(to) + "  path:" + this.path + " " + ObjectStrings.currentStackTrace());
                }
                else {
                    hasBudget = (this.context.getGold() >= cost);
                }
            }
        }
        return hasBudget;
    }
    
    public final Player otherSide() {
        // Id 1 maps to player 2, and every other id maps to player 1.
        return this.board.modules[(this.context.playerId == 1) ? 2 : 1];
    }
    
    public final int findNearestNode(final int coord) {
        // The 10000 cap means nodes that far or farther are never returned; with none nearer, the
        // no-coordinate value comes back.
        int bestNode = -268435457;
        int minDist = 10000;
        final TrafficNode[] a = this.context.notifier.getNodes();
        for (short pc = this.context.notifier.getNodeCount(), i = 0; i < pc; ++i) {
            final TrafficNode p = a[i];
            int dist = GameUtil.manhattanDistance(coord, p.key);
            // Nodes whose bump lookup yields a Unit get a 100 penalty, so one at distance 5 scores
            // 105 and loses to a free node at 30.
            if (this.board.grid.updateBumps(p.key) instanceof Unit) {
                dist += 100;
            }
            if (dist < minDist) {
                minDist = dist;
                bestNode = p.key;
            }
        }
        return bestNode;
    }
    
    public final void removeDeadEnds() {
        // The tile four steps ahead of home is kept even when it qualifies.
        final int forbiddenCoord = this.getLastRoadNode();
        final TileMap grid = this.board.grid;
        final TrafficNode[] nodes = this.context.notifier.getNodes();
        short ncount = this.context.notifier.getNodeCount();
        for (short i = 0; i < ncount; ++i) {
            final TrafficNode node = nodes[i];
            if (!node.isFree() && grid.getBuildingAt(node) == null) {
                final int bits = grid.tileAt(node.key).getPlayerValue(this.context.playerId);
                // Only nodes whose tile has exactly one bit set in this player's value, and that
                // have no agents or locks, are claimed.
                if ((byte)Integer.bitCount(bits) == 1 && node.key != forbiddenCoord && !grid.hasAgents(node.key) && !grid.hasLocks(node.key)) {
                    this.context.claim(node.key, true);
                    // Claiming changes the node set, so the count is reread.
                    ncount = this.context.notifier.getNodeCount();
                }
            }
        }
    }
    
    public final void reinforceNeighborhood() {
        final Unit home = this.context.home;
        final TileMap m = this.board.grid;
        // Counts players over the 3 by 3 block that starts one tile in front of home; each row is
        // the forward tile plus its neighbors at facing+1 and facing+3.
        final int fwd = Direction.NEIGHBOR_OFFSETS[home.facing];
        final int groups = Direction.NEIGHBOR_OFFSETS[(home.facing + 1) % 4];
        final int neighbars = Direction.NEIGHBOR_OFFSETS[(home.facing + 3) % 4];
        int coord = home.position + fwd;
        int traffic = 0;
        for (int r = 0; r < 3; ++r) {
            ExtendedTile tile = m.tileAt(coord);
            if (tile != null) {
                traffic += tile.countPlayers();
            }
            tile = m.tileAt(coord + groups);
            if (tile != null) {
                traffic += tile.countPlayers();
            }
            tile = m.tileAt(coord + neighbars);
            if (tile != null) {
                traffic += tile.countPlayers();
            }
            coord += fwd;
        }
        // At eight or more players, all nine tiles get bump bit 1.
        if (traffic >= 8) {
            coord = home.position + fwd;
            for (int r2 = 0; r2 < 3; ++r2) {
                m.setBumpBit(coord, (byte)1);
                m.setBumpBit(coord + groups, (byte)1);
                m.setBumpBit(coord + neighbars, (byte)1);
                coord += fwd;
            }
        }
    }
    
    public final void pruneRoad() {
        // A detour up to 2 longer than the edge is usually allowed, and one time in ten up to 10.
        final int slackThreshold = RandomUtil.chance(0.1) ? 10 : 2;
        final TileMap grid = this.board.grid;
        // Edges are checked starting from a random side.
        final byte dirOffset = RandomUtil.randomByte(4);
        for (int attempts = 0; attempts < 10; ++attempts) {
            final TrafficNode node = this.pickNode();
            final TrafficEdge[] edges = node.edges;
            for (byte di = 0; di < 4; ++di) {
                final byte dir = (byte)((di + dirOffset) % 4);
                if (edges[dir] != null) {
                    final TrafficEdge e = edges[dir];
                    // The edge is detached only while the alternative route is measured, and
                    // restored before the node is used again.
                    edges[dir] = null;
                    final float d1 = this.board.statistics.distance(this.context.notifier, node, this.context.notifier.getNodeByIndex(e.target));
                    edges[dir] = e;
                    final int user = grid.getUser(node.key + Direction.NEIGHBOR_OFFSETS[dir]);
                    // The edge is removed only if an alternative route exists (not -1) and either
                    // the next tile has a user or the detour is within weight plus slack, e.g.
                    // weight 3, slack 2, detour 5. At most one removal happens per call.
                    if (d1 != -1.0f && (user != 0 || d1 <= e.weight + slackThreshold)) {
                        final int coord = node.key;
                        this.roadRemover.setRoad(coord, dir);
                        this.roadRemover.walkTo(this.context);
                        return;
                    }
                }
            }
        }
    }
    
    public final void connectClosestPair() {
        TrafficNode bestSrc = null;
        TrafficNode bestTgt = null;
        int minDist = Integer.MAX_VALUE;
        final int num = this.nodes.countPartitions();
        // Needs at least two partitions; two distinct ones are drawn at random.
        if (num > 1) {
            final int p1 = RandomUtil.randomInt(num);
            final int p2 = RandomUtil.randomIntExcept(num, p1);
            final TrafficLane src = this.nodes.getActivePartition(p1);
            final TrafficLane tgt = this.nodes.getActivePartition(p2);
            final int sc = src.countNodes();
            final int tc = tgt.countNodes();
            assert sc > 0 && tc > 0;
            // Ten random node pairs are sampled and the closest by Manhattan distance is joined,
            // which is not necessarily the true nearest pair.
            for (int attempts = 0; attempts < 10; ++attempts) {
                final TrafficNode a = src.nthNode(RandomUtil.randomInt(sc));
                final TrafficNode b = tgt.nthNode(RandomUtil.randomInt(tc));
                final int recentVisits = GameUtil.manhattanDistance(a.key, b.key);
                if (recentVisits < minDist) {
                    minDist = recentVisits;
                    bestSrc = a;
                    bestTgt = b;
                }
            }
            if (bestSrc != null) {
                this.buildRoadBothWays(bestSrc.key, bestTgt.key);
            }
        }
    }
    
    public final void extendRoad() {
        // Up to 100 draws look for two distinct nodes less than 20 apart. The first such pair ends
        // the loop whether or not a road is built.
        for (int attempts = 0; attempts < 100; ++attempts) {
            final TrafficNode a = this.pickNode();
            final TrafficNode b = this.pickNode();
            if (a == b) {
                continue;
            }
            final int dist = GameUtil.manhattanDistance(a.key, b.key);
            if (dist >= 20) {
                continue;
            }
            final float aiDist = this.board.statistics.distance(this.context.notifier, a, b);
            // A shortcut is laid only if the network route exceeds 4 and the new path is more than
            // 4 shorter: a route of 15 and a path of 9 qualify, since 9 < 11.
            if (aiDist > 4.0f && this.planRoad(a.key, b.key, false) && this.path.size() < aiDist - 4.0f) {
                this.context.moveAlong(this.path);
            }
            break;
        }
    }
    
    public final int getLastRoadNode() {
        // Four tiles ahead of home in its facing, or the no-coordinate value without a home.
        return (this.context.home == null) ? -268435457 : (this.context.home.position + 4 * Direction.NEIGHBOR_OFFSETS[this.context.home.facing % 4]);
    }
    
    public final Building placeBuilding(final Site site, final int coord, final byte dir) {
        final Construction b = this.context.placeConstruction(site, coord, dir);
        if (b != null) {
            // Bump marks around the new construction are set at once, without waiting for
            // processAllRoads.
            this.processRoad(b);
        }
        return b;
    }
    
    public final void processAllRoads() {
        // All marks are cleared before each unit is reprocessed, so marks from units no longer
        // listed disappear.
        this.board.grid.clearAll();
        final BinnedFirm[] nodes = this.roads.pieces;
        for (int num = this.roads.count, i = 0; i < num; ++i) {
            this.processRoad(nodes[i]);
        }
    }
    
    private void processRoad(final BinnedFirm r) {
        final Site site = r.getFirmType();
        if (site == SiteRegistry.farmSite) {
            final TileMap m = this.board.grid;
            // Farms mark the tiles with length 0 and speed class 2 that a search reaches from
            // their position, with capacity as its last argument. The search ends by returning the
            // no-coordinate value.
            this.search.start(r.position, 0, r.getCapacity());
            while (true) {
                final int coord = this.search.next();
                if (coord == -268435457) {
                    break;
                }
                final int packed = m.getTileValue(coord);
                if (CellBits.getLength(packed) == 0 && CellBits.getSpeedClass(packed) == 2) {
                    m.setBumpBit(coord, (byte)1);
                }
            }
        }
        else if (site == SiteRegistry.warehouseSite || site == SiteRegistry.maintenanceSite) {
            final TileMap m = this.board.grid;
            // Warehouses and maintenance sites mark every tile a search from their back tile
            // reaches, with 3 as its last argument.
            this.search.start(r.getBackTile(), 0, 3);
            while (true) {
                final int coord = this.search.next();
                if (coord == -268435457) {
                    break;
                }
                m.setBumpBit(coord, (byte)1);
            }
        }
    }
    
    public final void updateNeeds() {
        // Both inputs are refreshed first; the balance update does nothing if it already ran in
        // this clock step.
        this.resourceNeeds.update();
        this.balance.update();
        for (byte ri = 0; ri < 15; ++ri) {
            // Index 14 has no balance level and depends on the deficit alone. Other commodities
            // qualify when their weight is 0 or below (BALANCED, SURPLUS, OVERFLOW) and the
            // deficit is -3 or lower.
            if ((ri >= 14 || this.balance.getLevel(Commodities.values[ri]).weight <= 0) && this.resourceNeeds.deficit[ri] <= -3.0f) {
                final Site[] types = this.typeTable.sitesByType[ri];
                final MoveBuffer nodes = this.roads;
                int fc = 0;
                for (int i = 0; i < nodes.count; ++i) {
                    final BinnedFirm frm = nodes.pieces[i];
                    if (frm.isInteractable()) {
                        if ((frm.typeIndex == -1 || frm.typeIndex >= 0) && IndexFinder.indexOf(types, frm.getFirmType()) != -1) {
                            // Matching interactable units are gathered into the roads buffer's
                            // filtered array, and its count is stored with it.
                            nodes.filtered[fc] = frm;
                            ++fc;
                        }
                    }
                }
                nodes.filteredCount = fc;
                if (fc != 0) {
                    float bestEff = Float.MAX_VALUE;
                    int bestIdx = 0;
                    for (int j = 0; j < fc; ++j) {
                        final BinnedFirm firm = this.roads.filtered[j];
                        // The lowest newest efficiency wins; units without workers score -1000, so
                        // they are picked before staffed units reading above that.
                        final float eff = firm.hasWorkers() ? firm.efficiencyMeter.newest() : -1000.0f;
                        if (eff < bestEff) {
                            bestEff = eff;
                            bestIdx = j;
                        }
                    }
                    this.board.startSpawn(this.roads.filtered[bestIdx]);
                }
            }
        }
    }
    
    public final TileMap getGrid() {
        return this.board.grid;
    }
    
    public final void refreshWeights() {
        this.weights.refresh(this.board, this.context.playerId);
    }
    
    public final void recalcPriorities() {
        for (int i = 0; i < 5; ++i) {
            this.roadUpdater.fill(this.board.grid, this.weights);
        }
    }
    
    @Override
    public final void write(final ObjectWriter out) throws IOException {
        out.writeFloat(this.bonus);
        out.writeFloat(this.weight);
        out.writeByte(this.mode);
        out.writeFloat(this.threshold);
        out.writeInt(this.target);
        out.writeObject(this.weights);
        out.writeObject(this.buildState);
        out.writeInt(this.maxLength);
    }
    
    @Override
    public final void read(final ObjectReader in, final int version) throws IOException {
        // Reads in the same order as write; version is not consulted.
        this.bonus = in.input.readFloat();
        this.weight = in.input.readFloat();
        this.mode = in.input.readByte();
        this.threshold = in.input.readFloat();
        this.target = in.input.readInt();
        this.weights = (InfluenceMap) in.readObject(InfluenceMap.class);
        this.buildState = (HistogramData) in.readObject(HistogramData.class);
        this.maxLength = in.input.readInt();
    }
    
    private transient GridPath scratchPath;
    public final transient CandidateSites tracker;
    public final transient DangerMap resourceNeeds;
    public final transient ResourceBalance balance;
    public final transient PathSearch search;
    public final transient BasicSorter visitQueue;
    public final transient HazardTables typeTable;
    public transient Player context;
    public transient Simulation board;
    public transient MoveBuffer roads;
    private transient TrafficSystem nodes;
    private transient RoadFollower roadRemover;
    private transient GridPath path;
    private int maxLength;
    
    /**
     * Starts with mode -3 and path buffers created with 500, while searches are capped at
     * maxLength 250.
     */
    public RoadPlanner() {
        this.bonus = 0.0f;
        this.mode = -3;
        this.threshold = 0.0f;
        // -268435457 marks "no coordinate"
        this.target = -268435457;
        this.weights = new InfluenceMap();
        this.buildState = new HistogramData();
        this.path = new GridPath(500);
        this.scratchPath = new GridPath(500);
        this.roadUpdater = new SiteBuckets();
        this.tracker = new CandidateSites();
        this.resourceNeeds = new DangerMap(this);
        this.balance = new ResourceBalance(this);
        this.search = new PathSearch();
        this.visitQueue = new BasicSorter();
        this.typeTable = new HazardTables();
        this.maxLength = 250;
        new RoadEndpointFilter(this);
    }
}
