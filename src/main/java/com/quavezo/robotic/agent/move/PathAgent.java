/*
 * Moves an agent across a grid of tiles one micro step at a time, locking a tile's lane bits
 * before entering it and unlocking the old lane after leaving. advance drives each step: it
 * completes the micro step targeted last time with tryMove, takes the next micro step from the
 * current Movement or asks the behavior node for a new action, then locks the target with
 * tryTarget, which also sets the step delay. A blocked step is retried after a wait or aborted
 * with a forced re-evaluation, and a head-on wait is detected through the nextCell and nextDir of
 * the blocking agent. The choose methods build Movements from traffic nodes, tile direction masks
 * or a planned GridPath, reserve locks one extra subtile, and write and read save every movement
 * field in one fixed order.
 */
package com.quavezo.robotic.agent.move;

import java.io.IOException;

import app.command.GameUtil;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.c.a.state.AgentState;
import com.quavezo.robotic.c.a.state.StatefulAgent;
import com.quavezo.robotic.remote.command.BaseCommands;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import com.quavezo.robotic.map.grid.RoadGeometry;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;
import com.quavezo.robotic.pathfinding.CostMapBase;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Movements;
import com.quavezo.robotic.ui.lab.path.step.PathInterpolator;
import com.quavezo.robotic.ui.lab.path.step.StepKind;
import pka.android.core.direction.Countable;
import pka.android.core.direction.Direction;
import pka.android.core.util.RandomUtil;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;

/**
 * Subclasses supply the behavior through getAgentState, which advance and abort cast to
 * BehaviorNode, and the three state accessors all cast state to ExtendedCommands, so it must be
 * one.
 */
public abstract class PathAgent extends StatefulAgent implements Countable {
    public static final Schema TYPE4 = new PathAgentSchema(PathAgent.class);
    
    /**
     * In tryTarget a negative value lowers the speed cap, from 30 to 22 on empty tiles and from 42
     * to 34 elsewhere.
     */
    public byte facing;
    
    /**
     * Private and never changed in this class; both values only round-trip through write and read.
     */
    private int counterA;
    private int counterB;
    
    
    /**
     * Micro step number passed to action.getDir; it restarts at 0 for each new action, counts
     * turns made inside the same cell, and becomes -1 once a step changes cell, which ends the
     * current movement.
     */
    private short attempts;
    /**
     * Time spent blocked, summed from dt while delay is 0; compared with the behavior node's
     * getDelay limit and cleared after a successful target or an abort.
     */
    private short waitTime;
    /**
     * Height difference toward the target from getHeightDiff, asserted to be in -2..2; a positive
     * value caps the speed at 20 on empty tiles.
     */
    private byte slope;
    /**
     * Cell on which pendingDirs is locked; advance asserts that the current micro step leads
     * there.
     */
    private int targetCell;
    /**
     * Lane bits locked on targetCell but not yet occupied; tryMove clears them once placed, and
     * deactivate unlocks them if a step was still pending.
     */
    private byte pendingDirs;
    /** Cell the agent last failed to enter, or -268435457. */
    private int nextCell;
    /**
     * Direction of that failed entry; other agents read nextCell and nextDir together to spot a
     * head-on wait.
     */
    private byte nextDir;
    /**
     * Not serialized as an object: write stores action.index and read restores it with
     * StepKind.ofOrdinal.
     */
    public transient Movement action;
    /**
     * Cell whose subtile 64 this agent has locked through reserve; the sentinel means no
     * reservation.
     */
    private int reservedCell = -268435457;
    
    /** Cell of the last known firm, or -268435457 if none. */
    public int pendingCell = -268435457;
    
    /**
     * Filled by planPath with the start cell first; pathIndex is the entry the agent heads toward
     * next.
     */
    public GridPath path = new GridPath(100);
    public short pathIndex = 0;
    /** Number of upcoming decisions that skip path planning. */
    public byte skipCount = 0;

    /**
     * All three accessors return the same state object, so a state that is not an ExtendedCommands
     * fails with a ClassCastException.
     */
    @Override
    public final BaseCommands getPhysicalState() {
        return (ExtendedCommands) state;
    }

    @Override
    public final Marker getState() {
        return (ExtendedCommands) state;
    }

    public final ExtendedCommands getWorldState() {
        return (ExtendedCommands) state;
    }
    
    @Override
    public void onStep() {
        // Syncing after the base step lets state reflect anything the base class changed.
        super.onStep();
        syncState();
    }
    
    /** Clears the current action and micro action. */
    public void reset() {
        // Locks and attempts are kept; with no action the next advance asks the behavior node
        // again.
        microAction = -1;
        action = null;
    }

    /** Targets the given cell and direction and enters it at once. */
    public final void moveTo(int cell, byte dir) {
        // Both results are checked only with assertions enabled, so the caller must know the lanes
        // are free.
        boolean targeted = tryTarget(cell, dir);
        assert targeted;
        boolean moved = tryMove(cell, dir);
        assert moved;
    }

    /** Releases the occupied tile lanes and any reservation. */
    @Override
    public void deactivate() {
        super.deactivate();
        
        // Leaves the occupied lane and unlocks its bit; every lock change in this class is
        // followed by releaseIfEmpty on the same cell.
        final ExtendedTile domainPane = world.grid.getOrCreateTile(position);
        domainPane.remove(dirIndex, this);
        domainPane.unlock(RoadGeometry.bitOfDir(dirIndex));
        world.grid.releaseIfEmpty(position);
        // A step that was targeted but not completed still holds lanes on targetCell.
        if (pendingDirs != 0) {
            world.grid.getOrCreateTile(targetCell).unlock(pendingDirs);
            world.grid.releaseIfEmpty(targetCell);
        }
        if (reservedCell != -268435457) {
            releaseReserved();
        }
        // With dirIndex -1 the next tryMove treats the agent as not on any tile.
        position = -268435457;
        dirIndex = -1;
    }
    

    
    /**
     * Completes the pending micro step, chooses and locks the next one, then schedules the
     * following call; a blocked step instead waits or aborts.
     */
    public final void advance(int dt) {
        try {
            // delay 0 means the last target could not be locked, so elapsed time counts toward
            // waitTime instead of finishing a step.
            if (delay == 0) {
                waitTime += dt;
            } else if (microAction != -1) {
                assert position + PathInterpolator.PRESETS[microAction].offsets[dirIndex] == targetCell;
                // A step into a new cell sets attempts to -1 so the behavior node chooses again; a
                // turn inside the cell moves on to the next micro step of the same movement.
                if (tryMove(targetCell, PathInterpolator.PRESETS[microAction].dirs[dirIndex])) {
                    attempts = -1;
                } else {
                    attempts++;
                }
                microAction = -1;
            }
            // Only bounded by the assertion below, which fails on the eleventh evaluation in one
            // call.
            int tries = 0;
            while (microAction == -1) {
                if (attempts != -1 && action != null) {
                    microAction = action.getDir(dirIndex, attempts);
                    if (microAction != -1) {
                        break;
                    }
                }
                // applyAction returns true for a state change or a null choice, ending this call;
                // a Movement returns false and the loop reads its first micro step.
                if (applyAction(((BehaviorNode) getAgentState()).evaluate(this, position, dirIndex, action))) {
                    return; // No action, or a state transition
                } else {
                    assert tries++ < 10 : "Endless action loop? action: " + action + ", agent: " + this + ", parked=" + isParked();
                }
            }
            // The agent can stop being active during evaluation or a state transition; then
            // nothing is targeted.
            if (!active) {
                return;
            }
            PathInterpolator step = PathInterpolator.PRESETS[microAction];
            // The candidate cell is the current cell plus the step's offset for the current lane;
            // an offset of 0 is a turn within the cell.
            final int candidate = position + step.offsets[dirIndex];
            final byte candidateDir = step.dirs[dirIndex];
            // An unenterable target aborts the step, except on a cell whose road mask is 15, where
            // it falls through to locking and waiting.
            if (!world.grid.isEnterable(candidate, RoadGeometry.bitOfDir(candidateDir))) {
                if (world.grid.getRoadDirections(position) != 15) { // 15 = 1+2+4+8: no abort, try again later
                    abort(false);
                    return;
                }
            }
            // On a failed lock the wanted cell and lane are recorded so that agents ahead can see
            // them.
            if (!tryTarget(candidate, candidateDir)) {
                nextCell = candidate;
                nextDir = candidateDir;
                // Trying to enter a blocked position, may reconfirm abort
                if (RoadGeometry.isBitSet(candidateDir)) {
                    // On a road-node tile, up to four agents are followed lane by lane while each
                    // wants this agent's cell; if one wants this agent's lane, they wait on each
                    // other and this one aborts.
                    final ExtendedTile tile = world.grid.tileAt(candidate);
                    if (tile.roadNode != null) {
                        PathAgent blockage = tile.getAgent(candidateDir);
                        byte nudges = 0;
                        while (blockage != null && nudges++ < 4 && blockage.nextCell == position && RoadGeometry.isBitSet(blockage.nextDir)) {
                            if (blockage.nextDir == dirIndex) { // collision
                                abort(true);
                                return;
                            }
                            blockage = tile.getAgent(blockage.nextDir);
                        }
                    } else {
                        // Off road nodes only the agent in the wanted lane is checked.
                        PathAgent blockage = tile.getAgent(candidateDir);
                        if (blockage != null && blockage.nextCell == position && blockage.nextDir == dirIndex) { // head-on collision
                            abort(true);
                            return;
                        }
                    }
                }
                // Keeps the next advance in the waiting branch.
                delay = 0;
                final int maxWait = ((BehaviorNode) getAgentState()).getDelay(this);
                // Retries after 100 off road nodes or 60 on them, until waitTime reaches the
                // behavior node's limit.
                if (waitTime >= maxWait) {
                    abort(true);
                } else {
                    scheduleIn(getTile().roadNode == null ? 100 : 60);
                }
                return;
            }
            // Success clears the recorded wanted cell and the wait.
            nextCell = -268435457;
            waitTime = 0;
            assert delay > 0;
            // Interval is step.size * 16 / delay + 1; for example size 4 at delay 20 gives 64 / 20
            // = 3, plus 1 = 4, and the +1 keeps it above zero.
            scheduleIn(((step.size << 4) / delay) + 1);
        } finally {
            syncState();
        }
    }
    

    /** Pushes the movement state to {@link #state}. */
    protected final void syncState() {
        assert active : this;
        ((ExtendedCommands) state).setDetails(position, dirIndex, action, microAction, delay, slope, agentState.getWakeupDelay(this));
    }
    
    /**
     * Index into PathInterpolator.PRESETS for the step in progress; it starts at 7, a value
     * isParked also accepts.
     */
    private byte microAction = 7; // -1: none
    /** Direction within the current cell, or -1. */
    public byte dirIndex = -1;
    /**
     * Divisor of the step interval in advance, so a larger value schedules the next call sooner;
     * set by tryTarget.
     */
    private byte delay = 0;

    @Override
    public final void onTick(int dt) {
        super.onTick(dt);
        delay = 0;
    }

    /** Locks the lanes needed to enter the given cell in the given direction. */
    private boolean tryTarget(int cell, byte dir) {
        boolean targeted = false;
        int baseSpeed = 20;
        // -1 means entering toward the building, one quarter turn past the building's facing.
        if (dir == -1) {
            dir = (byte) ((getTile().building.facing + 1) % 4);
        }
        byte dirBits = RoadGeometry.bitOfDir(dir);
        final ExtendedTile tile = world.grid.getOrCreateTile(cell);
        // A turn inside the same cell only needs the bits not already held by the current lane.
        if (cell == position) {
            dirBits &= ~RoadGeometry.bitOfDir(dirIndex);
        } else if (tile.countPlayers() > 1 && tile.countLocks() >= 3) {
            return targeted;
        }
        // If the lock fails nothing is recorded and the result stays false.
        if (dirBits != 0 && !tile.tryLock(dirBits, this)) {
            world.grid.releaseIfEmpty(cell);
        } else {
            pendingDirs = dirBits;
            targetCell = cell;
            slope = world.grid.getHeightDiff(position, dirIndex, cell, dir);
            assert slope >= -2 && slope < 3 : "slope=" + slope;
            // Without an action the delay is fixed at 20; otherwise the action resolves it from
            // the old delay, a base speed and the cap.
            if (action == null) {
                delay = 20;
            } else {
                int maxSpeed;
                // Empty tiles cap at 20 uphill, else 22 or 30 by facing; tiles with players or a
                // building cap at 34 or 42 and raise the base to 32.
                if (tile.playerCount == 0 && tile.building == null) {
                    maxSpeed = slope > 0 ? 20 : facing < 0 ? 22 : 30;
                } else {
                    maxSpeed = facing < 0 ? 34 : 42;
                    baseSpeed = 32;
                }
                delay = action.resolve(delay, (byte) baseSpeed, (byte) maxSpeed);
            }
            targeted = true;
        }
        return targeted;
    }

    /** Moves into the given cell and direction; true only if the cell changed. */
    private boolean tryMove(int cell, byte dir) {
        if (dir == -1) {
            // Without a direction, the lowest pending lane bit from tryTarget is used.
            dir = GameUtil.lowestSetBit(pendingDirs);
            assert RoadGeometry.isBitSet(dir) : dir + "  " + pendingDirs;
        }
        final int oldCell = position;
        boolean moved;
        // The same cell and lane is a no-op.
        if (cell == oldCell && dir == dirIndex) {
            moved = false;
        } else if (!world.grid.getOrCreateTile(cell).place(dir, this)) {
            moved = false;
        } else {
            // dirIndex -1 means the agent is on no tile yet, so there is nothing to leave.
            if (dirIndex != -1) {
                final ExtendedTile oldTile = world.grid.getOrCreateTile(oldCell);
                oldTile.remove(dirIndex, this);
                byte oldBits = RoadGeometry.bitOfDir(dirIndex);
                // Within the same cell only the old bits the new lane does not need are unlocked.
                oldTile.unlock(cell == oldCell ? (byte) (oldBits & ~RoadGeometry.bitOfDir(dir)) : oldBits);
            }
            position = cell;
            dirIndex = dir;
            // The locked target bits now belong to the occupied lane.
            pendingDirs = 0;
            if (oldCell != cell) {
                world.grid.releaseIfEmpty(oldCell);
                moved = true;
            } else {
                moved = false;
            }
        }
        return moved;
    }

    /** Checks whether the steps of the given movement can be passed from the current cell. */
    private boolean canFollow(Movement move) {
        // Walks up to four micro steps from the current lane without locking anything, stops after
        // the first step that changes cell or ends with direction -1, and fails if any reached
        // lane cannot be entered.
        boolean clear = true;
        byte dir = dirIndex;
        int cell = position;
        for (int i = 0; i < 4; i++) {
            byte stepIndex = move.getDir(dir, i);
            if (stepIndex == -1) {
                break;
            }
            PathInterpolator step = PathInterpolator.PRESETS[stepIndex];
            int offset = step.offsets[dir];
            dir = step.dirs[dir];
            cell += offset;
            if (!world.grid.isEnterable(cell, (byte) (1 << dir))) {
                clear = false;
                break;
            }
            if (offset != 0 || dir == -1) {
                break;
            }
        }
        return clear;
    }

    /** Takes over the chosen action; returns false only if it is a movement to follow. */
    private boolean applyAction(Marker chosen) {
        boolean done = true;
        // A new action is read from its first micro step.
        attempts = 0;
        if (chosen == null) {
            // A null choice is expected only while a transition is under way.
            assert isTransitioning();
        } else if (chosen instanceof AgentState) {
            microAction = -1;
            action = null;
            transitionTo((AgentState) chosen, 0);
        } else {
            action = (Movement) chosen;
            // Only registered movements have the index that write stores.
            assert action.index != -1 : "Not registered: " + action;
            done = false;
        }
        return done;
    }

    public final void skipWait() {
        // Only while blocked: the next blocked check aborts as long as getDelay returns at most
        // 20000.
        if (delay == 0) {
            waitTime = 20000;
        }
    }
    
    /**
     * Drops the pending micro step and asks the behavior node for a forced choice, passing whether
     * the direct step failed; a returned movement is tried after 100.
     */
    private void abort(boolean directFailed) {
        microAction = -1;
        waitTime = 0;
        nextCell = -268435457;
        // Abort the step and retry the direction choice
        if (!applyAction(((BehaviorNode) getAgentState()).evaluateForced(this, position, dirIndex, action, directFailed))) {
            scheduleIn(100);
        }
    }

    public final ExtendedTile getTile() {
        return world.grid.getOrCreateTile(position);
    }
    public final TrafficNode getNode() {
        return getTrafficSystem().findNearestNode(position);
    }
    private TrafficNode getCurrentNode() {
        return getTrafficSystem().getNode(position);
    }
    public final TrafficSystem getTrafficSystem() {
        return world.modules[cellIndex].notifier;
    }
    
    public final boolean isParked() {
        // dirIndex 5 is the parked lane; microAction 7 is the initial value, so a new agent in
        // lane 5 also counts as parked.
        return dirIndex == 5 && (microAction == -1 || microAction == 7);
    }
    public final boolean canReach(Building board) {
        return isParked() && getTile().building == board;
    }
    
    /** Turns a parked agent to another free lane of its tile. */
    public final boolean tryRepark() {
        if (!active || !isParked() || microAction != -1 && microAction != 7) {
            return false;
        }
        final ExtendedTile tile = getTile();
        assert tile.building != null;
        final byte lane = tile.building.facing;
        
        byte freeDirIndex = -1;
        // Tries (facing+2)%4, (facing+3)%4 and facing itself, in that order; for example facing 1
        // tries 3, 0 and 1.
        for (byte i = 2; i < 5; i++) {
            final byte dir = (byte) ((lane + i) % 4);
            if (!world.grid.isEnterableBy(position, dir)) {
                continue;
            }
            if (tryTarget(position, dir)) {
                freeDirIndex = dir;
                break;
            }
        }
        if (freeDirIndex == -1) {
            return false;
        }
        // tryTarget already locked the new lane within this cell, so clearing pendingDirs hands
        // those bits to it.
        getTile().remove(dirIndex, this);
        dirIndex = freeDirIndex;
        pendingDirs = 0;
        microAction = -1;
        final boolean placed = getTile().place(dirIndex, this);
        // During a transition the state is left unsynced here.
        if (!transitioning) {
            syncState();
        }
        assert placed;
        return true;
    }

    /** Returns the first direction that can be entered at the building's cell, or -1. */
    public static byte findFreeDirection(Building node) {
        final int index = node.position;
        for (byte i = 0; i < 4; i++) {
            final Simulation module = node.world;
            if (module.grid.isEnterableBy(index, i)) {
                final ExtendedTile tile = module.grid.tileAt(index);
                // A tile that does not exist holds no locks, so its direction counts as free.
                if (tile == null || !tile.isLocked(i)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    @Override
    public String toString() {
        return super.toString() + ",sub=" + dirIndex + ",action=" + action + ", microaction=" + microAction + ", state=" + agentState;
    }
    
    @Override
    public void removeFromWorld() {
        super.removeFromWorld();
    }

    /**
     * Returns the building at pendingCell only while it is active, a BinnedFirm of the given site
     * type and in the agent's cellIndex; any other result forgets pendingCell.
     */
    public final BinnedFirm findFirm(Site type) {
        if (pendingCell == -268435457) {
            return null;
        }
        final Building knownFirm = world.grid.updateBumps(pendingCell);
        if (isPathClear(knownFirm) || !(knownFirm instanceof BinnedFirm) || ((BinnedFirm) knownFirm).typeIndex != type.typeId || knownFirm.cellIndex != cellIndex) {
            pendingCell = -268435457;
            return null;
        }
        return (BinnedFirm) knownFirm;
    }
    
    
    /**
     * True for a missing or inactive building.
     */
    public static boolean isPathClear(Building b) {
        return b == null || !b.active;
    }
    
    /** Debug trace points; tracing is not compiled into this build. */
    public static void trace() {
    }

    public static void tracePathHit() {
    }

    public static void tracePathMiss() {
    }

    /** Gives up the current target cell. */
    public final void clearTarget() {
        pendingCell = -268435457;
        resetPath();
    }

    /**
     * With an empty path the next chooseNextPathAction replans.
     */
    public final void resetPath() {
        path.clear();
        pathIndex = 0;
    }
    
    /** Chooses the next action toward the given building; returns {@code state} if no direction is found. */
    public final Marker chooseAction(Building construction, Marker state) {
        assert !isPathClear(construction) : "Invalid target: " + construction;
        final TrafficNode node = getCurrentNode();
        // Off the traffic graph the choice comes from the tile's direction mask instead.
        if (node == null) {
            return chooseFallbackAction(state);
        }
        // While skipCount is positive, a random node move is taken without routing.
        if (skipCount > 0) {
            skipCount--;
            return chooseNodeAction(node);
        }
        final ExtendedTile board = getTile();
        final TrafficSystem graph = getTrafficSystem();
        final TrafficNode targetNode = graph.getNode(construction.position);
        assert targetNode != node : "Already at target: " + node;
        assert targetNode != null : "No targetNode: " + GameUtil.coordToString(construction.position) + "   " + world.grid.getOrCreateTile(construction.position).roadNode;
        // findDirection gives the edge toward targetNode, or -1 if there is none.
        final byte dirIndex = world.statistics.findDirection(graph, node, targetNode);
        if (dirIndex == -1) {
            return state;
        }
        // A blocked edge is reported to the traffic system and a random open direction is taken
        // instead.
        if (node.edges[dirIndex].isBlocked()) {
            getTrafficSystem().step(position, dirIndex);
            return chooseNodeAction(node);
        }
        final ExtendedTile doorTile = world.grid.tileAt(position + Direction.NEIGHBOR_OFFSETS[dirIndex]);
        // When the neighbour that way has an owner, pickDirection chooses between a plain move and
        // a lane change.
        if (doorTile != null && doorTile.owner >= 0) {
            return pickDirection(board, dirIndex);
        }
        return Movements.MOVE[dirIndex];
    }
    
    private Marker chooseFallbackAction(Marker action) {
        if (skipCount > 0) {
            skipCount--;
        }
        final ExtendedTile cell = getTile();
        // Tiles with no direction bits for this agent's cellIndex keep the given action.
        if (cell == null || cell.getPlayerValue(cellIndex) == 0) {
            return action;
        }
        if (cell.owner >= 0) {
            return pickDirection(cell, cell.owner);
        }
        // Removes the bit for (dirIndex+1)%4; for example dirIndex 2 removes bit 3 (value 8), so
        // mask 0b1011 leaves 0b0011.
        final byte possibilities = (byte) (cell.getPlayerValue(cellIndex) & ~(1 << (dirIndex + 1) % 4));
        // If that was the only bit, the agent moves that way anyway.
        if (possibilities == 0) {
            return Movements.MOVE[GameUtil.lowestSetBit(cell.getPlayerValue(cellIndex))];
        }
        if ((byte) Integer.bitCount(possibilities) == 1) {
            return Movements.MOVE[GameUtil.lowestSetBit(possibilities)];
        }
        // With several choices the agent keeps its current direction if allowed, else picks a
        // random allowed one.
        if ((1 << dirIndex & possibilities) != 0) { // Straight if free
            return Movements.MOVE[dirIndex];
        }
        return Movements.MOVE[RandomUtil.randomSetBit(possibilities)];
    }
    
    public final Marker pickAction() {
        final TrafficNode node = getCurrentNode();
        if (node == null) {
            return chooseFallbackAction(null);
        }
        return chooseNodeAction(node);
    }

    /** Chooses a movement from the given traffic node randomly. */
    private Marker chooseNodeAction(TrafficNode node) {
        final byte availableDirMask = node.openDirectionMask();
        // No open directions gives any of the four moves at random.
        if (availableDirMask == 0) {
            return Movements.MOVE[RandomUtil.randomInt(4)];
        }
        byte possibilities = 0;
        // In 75% of calls, open neighbours with no building from updateBumps and an unlocked
        // facing subtile (i+3)%4 are preferred; otherwise, or if none qualify, any open direction
        // is used.
        if (RandomUtil.chance(0.75)) {
            final TileMap grid = world.grid;
            final int index = node.getCount();
            for (byte i = 0; i < 4; i++) {
                final int dest = index + Direction.NEIGHBOR_OFFSETS[i];
                if ((1 << i & availableDirMask) != 0 && grid.updateBumps(dest) == null && !grid.isSubtileLocked(dest, (i + 3) % 4)) {
                    possibilities |= 1 << i;
                }
            }
        }
        return Movements.MOVE[possibilities == 0 ? RandomUtil.randomSetBit(availableDirMask) : RandomUtil.randomSetBit(possibilities)];
    }

    /**
     * Chooses an action randomly based on the given cell.
     */
    public final Marker chooseActionAt(int anchor, Marker dest) {
        // tileAt must return a tile for anchor here.
        final ExtendedTile cell = world.grid.tileAt(anchor);
        if (cell.owner >= 0) {
            return pickDirection(cell, cell.owner);
        }
        final byte availableDir = cell.getPlayerValue(cellIndex);
        if (availableDir == 0) {
            return Movements.MOVE[RandomUtil.randomInt(4)];
        }
        // Off road nodes one random allowed direction is tried, and if its steps are blocked the
        // fallback choice is used.
        if (cell.roadNode == null) {
            final Movement action = Movements.MOVE[RandomUtil.randomSetBit(availableDir)];
            return canFollow(action) ? action : chooseFallbackAction(null);
        }
        // On road nodes every allowed direction is tried from a random start; dest is returned if
        // none can be followed.
        byte start = RandomUtil.randomByte(4);
        for (byte i = 0; i < 4; i++) {
            byte dirIndex = (byte) ((start + i) % 4);
            if ((1 << dirIndex & availableDir) != 0) {
                final Movement action = Movements.MOVE[dirIndex];
                if (canFollow(action)) {
                    return action;
                }
            }
        }
        return dest;
    }

    /**
     * Takes the lowest allowed direction other than the exit as sideDir; for example mask 0b0110
     * with exit 1 leaves 0b0100, so sideDir is 2. The second movement is returned only when the
     * main one is blocked and it is clear.
     */
    private Movement pickDirection(ExtendedTile cell, byte exitIndex) {
        int otherOpts = ~(1 << exitIndex) & cell.getPlayerValue(cellIndex);
        int sideDir = -1;
        byte i = 0;
        
        while (i < 32) {
            if ((otherOpts & 1) == 1) {
                sideDir = i;
                break;
            }
            otherOpts = (byte) (otherOpts >>> 1);
            i = (byte) ++ i;
        }
        final Movement MOVE;
        final Movement LANECHANGE;
        if (cell.roadNode == null) {
            // Off road nodes the left-hand move is used when sideDir equals the current lane.
            MOVE = sideDir == dirIndex ? Movements.MOVE_LEFTHAND[exitIndex] : Movements.MOVE[exitIndex];
            LANECHANGE = Movements.MOVE_LANECHANGE[exitIndex];
        } else {
            MOVE = Movements.MOVE[exitIndex];
            LANECHANGE = Movements.MOVE_LEFTHAND[exitIndex];
        }
        if (canFollow(MOVE) || !canFollow(LANECHANGE)) {
            return MOVE;
        }
        return LANECHANGE;
    }

    /** Returns a move toward a random exit of the current cell, or {@link Movements#WAIT} if there is none. */
    public final Marker chooseRandomAction() {
        final int anchor = position;
        final byte possibleDirs = world.grid.getRoadDirections(anchor);
        if (possibleDirs == 0) { // No exit dir
            return Movements.WAIT;
        }
        return moveToward(RandomUtil.randomSetBit(possibleDirs), anchor, dirIndex);
    }
    
    public final Movement moveToward(byte dirIndex, int destination, byte destDirIndex) {
        // If destination can be entered on the lane of (destDirIndex+3)%4, a plain move is
        // returned; otherwise a diagonal move is chosen only when dirIndex is opposite
        // destDirIndex and the road mask is 5 or 10, else MOVE_TAN.
        if (world.grid.isEnterable(destination, (byte) (1 << (destDirIndex + 3) % 4))) {
            return Movements.MOVE[dirIndex];
        }
        final byte isCombinerTrafficState = world.grid.getRoadDirections(destination);
        if ((destDirIndex + 2) % 4 != dirIndex || isCombinerTrafficState != 5 && isCombinerTrafficState != 10) {
            return Movements.MOVE_TAN[dirIndex];
        }
        
        return Movements.MOVE_DIAGONAL;
    }
    
    public final Marker chooseMoveAction(int destination) {
        // Distance 0 picks a random exit, 1 steps straight to the neighbour, and longer distances
        // plan with the queue's costMap, maxLength 50 and departure 2, then head to entry
        // pathIndex, which is 1 after planning.
        final int distance = GameUtil.distance(position, destination);
        if (distance == 0) {
            return chooseRandomAction();
        }
        if (distance == 1) {
            return moveToward(Direction.directionBetween(position, destination), position, dirIndex);
        }
        if (!planPath(position, destination, world.queue.costMap, 50, (byte) 2)) {
            return chooseRandomAction();
        }
        
        final byte dir = Direction.directionBetween(position, path.getPacked(pathIndex));
        
        return moveToward(dir, position, dirIndex);
    }
    
    /**
     * Follows the planned path toward the destination, replanning when off the path; null if no path is found.
     */
    public final Marker chooseNextPathAction(int destination) {
        if (skipCount > 0) {
            skipCount--;
            return chooseRandomAction();
        }
        boolean planned;
        final GridPath path = this.path;
        final int currentPosition = position;
        // Steps pathIndex forward when the agent stands on the expected cell; for example path A,
        // B, C with pathIndex 1 and the agent on B gives index 2, entry 1 still matches B, so it
        // heads for C.
        if (pathIndex < path.size() && path.matches(pathIndex, currentPosition)) {
            pathIndex++;
        }
        // Replans when the path is used up or the agent is not on the previous entry.
        if (pathIndex >= path.size() || !path.matches(pathIndex - 1, currentPosition)) {
            planned = planPath(currentPosition, destination, world.queue.cost, 100, (byte) 1);
        } else {
            planned = true;
        }
        return planned ? moveToward(Direction.directionBetween(currentPosition, path.getPacked(pathIndex)), currentPosition, dirIndex) : null;
    }

    public final boolean planPath(final int start, final int end, CostMapBase costMap, int maxLength, byte departure) {
        final GridPath path = this.path;
        // The path restarts at the start cell and the queue fills the rest; pathIndex becomes 1
        // even when nothing is found.
        path.clear();
        path.push(start);
        boolean found = world.queue.findPath(costMap, start, end, path, maxLength, departure);
        pathIndex = 1;
        return found;
    }
    /** Tries to lock subtile 64 of the given cell. */
    public final boolean reserve(int anchor) {
        // Only one reservation is held at a time; the earlier one is released first, even if the
        // new lock then fails.
        if (reservedCell != -268435457) {
            releaseReserved();
        }
        final ExtendedTile tile = world.grid.getOrCreateTile(anchor);
        if (!tile.tryLock(64, this)) {
            world.grid.releaseIfEmpty(anchor);
            return false;
        }
        reservedCell = anchor;
        return true;
    }
    /** Releases subtile 64 of the reserved cell. */
    public final void releaseReserved() {
        if (reservedCell != -268435457) {
            world.grid.tileAt(reservedCell).unlock(64);
            world.grid.releaseIfEmpty(reservedCell);
            reservedCell = -268435457;
        }
    }
    


    @Override
    public void write(ObjectWriter output) throws IOException {
        super.write(output);
        output.writeByte(microAction);
        output.writeShort(attempts);
        output.writeShort(waitTime);
        output.writeByte(dirIndex);
        output.writeByte(delay);
        output.writeByte(facing);
        output.writeByte(slope);
        output.writeInt(targetCell);
        output.writeByte(pendingDirs);
        output.writeInt(nextCell);
        output.writeByte(nextDir);
        output.writeInt(reservedCell);
        output.writeInt(pendingCell);
        output.writeFlattenable(path, GridPath.class);
        output.writeShort(pathIndex);
        output.writeByte(skipCount);
        output.writeInt(counterA);
        output.writeInt(counterB);
        // -1 stands for no action.
        output.writeByte(action == null ? -1 : action.index);
    }

    @Override
    public void read(ObjectReader inp, int rev) throws IOException {
        super.read(inp, rev);
        microAction = inp.input.readByte();
        attempts = inp.input.readShort();
        waitTime = inp.input.readShort();
        dirIndex = inp.input.readByte();
        delay = inp.input.readByte();
        facing = inp.input.readByte();
        slope = inp.input.readByte();
        targetCell = inp.input.readInt();
        pendingDirs = inp.input.readByte();
        nextCell = inp.input.readInt();
        nextDir = inp.input.readByte();
        reservedCell = inp.input.readInt();
        pendingCell = inp.input.readInt();
        path = (GridPath) inp.readFlattenable(GridPath.TYPE);
        pathIndex = inp.input.readShort();
        skipCount = inp.input.readByte();
        counterA = inp.input.readInt();
        counterB = inp.input.readInt();
        // Maps the stored index back to a movement.
        action = StepKind.ofOrdinal(inp.input.readByte());
    }

    @Override
    public void writeTo(ObjectWriter output) throws IOException {
        super.writeTo(output);
    }

    @Override
    public void readFrom(ObjectReader inp, int rev) throws IOException {
        super.readFrom(inp, rev);
    }
}
