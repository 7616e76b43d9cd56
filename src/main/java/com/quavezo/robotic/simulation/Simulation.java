/*
 * Owns a run of the world: the TileMap, the players held in modules, a table of agents indexed by
 * their code, and a SimScheduler whose ticks move the clock forward. Agents join through
 * registerAgent, which allocates a code, schedules the agent, stores it and attaches it. They
 * leave through release, which frees the code and empties the slot. Building changes (placement,
 * construction, spawn swaps, migration to another player) go through these two paths plus grid
 * updates. write and read flatten the scheduler, fixed fields, players and per-agent state in one
 * order that both must keep.
 */
package com.quavezo.robotic.simulation;

import android.util.Log;

import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent2.CellUpdateAgent;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent2.WorldTickAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Storehouse;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.tilemap.TileUpdater;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.pathfinding.PathFinder;
import com.quavezo.robotic.traffic.TrafficLane;
import com.quavezo.robotic.traffic.TrafficRouter;

import java.io.IOException;
import java.util.ArrayList;

import pka.android.core.callback.Listener;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;
import pka.android.core.util.RandomUtil;
import pka.android.schedule.EventScheduler;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.collect.BasicSorter;
import pka.util.collection.IdAllocator;
import pka.util.collection.ObjectArray;

public class Simulation implements Flattenable {
   public static final Schema TYPE;
   /**
    * Set once from the class's assertion status; every check guarded by it runs only when Java
    * assertions are enabled.
    */
   private static boolean assertionsDisabled;
   public transient PathFinder queue;
   public transient SimRunner observer;
   public transient StateCommands idPool;
   public transient ShortByteCommands environment;
   public int stepCount;
   public int tickCount;
   public int spawnCount;
   public int lossCount;
   private int maxTicks;
   private int maxSpawns;
   /**
    * Moved by SimScheduler.onTick through setClock; write expects it to equal the scheduler's
    * time.
    */
   public int clock;
   /**
    * Hands out the codes that index agents; release returns each code to it.
    */
   private IdAllocator agentIds;
   /**
    * Slot agent.code holds the live agent with that code and is null after release; with 2048
    * slots, codes must stay below 2048.
    */
   public transient Agent[] agents;
   public transient EventScheduler scheduler;
   public final transient TrafficRouter statistics;
   private final transient BasicSorter buffer;
   public int version;
   public String name;
   public boolean tracing;
   public TileMap grid;
   /**
    * Indexed by player id; slot 0 stays null, so a cellIndex of 0 means no owning player.
    */
   public Player[] modules;

   static {
      assertionsDisabled = !Simulation.class.desiredAssertionStatus();
      TYPE = new SimulationType(Simulation.class);
   }

   /**
    * Used by SimulationType.create; all saved state is filled in afterwards by read.
    */
   Simulation(byte b) {
      this();
   }

   private Simulation() {
      this.clock = 0;
      this.agentIds = new IdAllocator((byte) 0);
      this.agents = new Agent[2048];
      this.scheduler = new SimScheduler(this);
      this.statistics = new TrafficRouter();
      this.buffer = new BasicSorter();
      new ArrayList();
      new ObjectArray(PathAgent.class);
   }

   public Simulation(int width, int height, int[] cells, Player[] players, boolean tracing, int version, String name) {
      this.clock = 0;
      this.agentIds = new IdAllocator((byte) 0);
      this.agents = new Agent[2048];
      this.scheduler = new SimScheduler(this);
      this.statistics = new TrafficRouter();
      this.buffer = new BasicSorter();
      new ArrayList();
      new ObjectArray(PathAgent.class);
      this.version = version;
      this.name = name;
      this.tracing = tracing;
      this.grid = new TileMap(width, height, cells);
      this.initQueue();
      this.modules = players;
      // Slot 0 must stay empty; each later slot is initialised with its own index and this
      // simulation.
      if (!assertionsDisabled && players[0] != null) {
         throw new AssertionError();
      } else {
         byte i = 1;

         while (i < players.length) {
            players[i].init((byte)i, this);
            ++i;
         }

         // Spreads player start times up to 200: with three slots, step is 200 / 2 = 100, so
         // playerId 1 starts at 100 and playerId 2 at 200.
         int step = 200 / (this.modules.length - 1);

         for (Player player : players) {
            if (player != null) {
               this.registerAgent(player, player.playerId * step);
            }
         }

         // The three world agents are scheduled at time 0, after the players.
         this.registerAgent(new TileUpdater(), 0);
         this.registerAgent(new WorldTickAgent(), 0);
         this.registerAgent(new CellUpdateAgent(), 0);
      }
   }

   public final BasicSorter getBuffer() {
      return this.buffer;
   }

   public final BasicSorter sorter() {
      return this.buffer;
   }

   /**
    * Rebuilds the transient PathFinder for the current grid and reattaches every non-null player.
    */
   public final void reinitialize() {
      this.initQueue();

      for (Player player : this.modules) {
         if (player != null) {
            player.reattach(this);
         }
      }

   }

   private void initQueue() {
      this.queue = new PathFinder(this.grid);
   }

   /**
    * With assertions on, moving the clock backward fails; an equal value is allowed.
    */
   public final void setClock(int newClock) {
      if (!assertionsDisabled && this.clock > newClock) {
         throw new AssertionError("Clock backward not allowed! current: " + this.clock + " set:" + newClock);
      } else {
         this.clock = newClock;
      }
   }

   /**
    * Adds delta to the clock; if the sum overflows to a negative int, it returns 0 and resets the
    * scheduler instead. Example: clock 100 and delta 50 give 150.
    */
   public final int timeAfter(int delta) {
      if (!assertionsDisabled && delta < 0) {
         throw new AssertionError();
      } else {
         int time = this.clock + delta;
         if (time < 0) {
            time = 0;
            Log.d("sphdeb", "Clock reset");
            this.scheduler.reset();
         }

         return time;
      }
   }

   public static void touch() {
   }

   /**
    * The code is allocated first because it selects the agents slot; the agent is scheduled and
    * stored before attach, and the observer, if set, is told of it.
    */
   private void registerAgent(Agent agent, int time) {
      agent.code = this.agentIds.allocate();
      if (!assertionsDisabled && this.agents[agent.code] != null) {
         throw new AssertionError();
      } else {
         this.scheduler.schedule(agent, time);
         this.agents[agent.code] = agent;
         if (this.observer != null) {
            this.observer.updateObject(agent);
         }

         agent.attach(this);
      }
   }

   public final void dispatch(PhysicalAgent agent) {
      this.registerAgent(agent, this.clock);
      // A cellIndex of 0 means no owning player, so only owned agents are reported to their
      // module.
      if (agent.cellIndex != 0) {
         this.modules[agent.cellIndex].onAgentAdded(agent);
      }

   }

   /**
    * Asserts the tile has no building yet, then links and registers the building before touching
    * the grid.
    */
   public final void placeBuilding(Building building) {
      ExtendedTile tile = this.grid.getOrCreateTile(building.position);
      if (!assertionsDisabled && tile.building != null) {
         throw new AssertionError();
      } else {
         tile.building = building;
         this.dispatch(building);
         int pos = building.position;
         // Prunes the building's tile, its eight neighbours and, for each outline-mask direction,
         // that neighbour's eight neighbours: the same 5x5 window that NeighborMask.computeMask
         // describes.
         this.grid.pruneTile(pos);

         for (byte dir = 0; dir < 8; ++dir) {
            this.grid.pruneTile(Direction8.NEIGHBOR_OFFSETS[dir] + pos);
            if ((1 << dir & building.outlineMask) != 0) {
               final int base = pos + Direction8.NEIGHBOR_OFFSETS[dir];

               for (byte k = 0; k < 8; ++k) {
                  this.grid.pruneTile(Direction8.NEIGHBOR_OFFSETS[k] + base);
               }
            }
         }

         // Outline flags are set before the front tile chosen by facing is cleared, so the front
         // tile ends unflagged even if the outline covers it.
         this.grid.setAreaFlags(pos, building.outlineMask, true);
         this.grid.setFlagsAt(Direction.NEIGHBOR_OFFSETS[building.facing] + pos, false);
         building.isActive();
      }
   }

   /**
    * Player, position, facing, progress and site are read before removeBuilding, which releases
    * the construction and resets its code and cellIndex; the new unit then takes over the saved
    * progress.
    */
   public final Building startConstruction(Construction construction) {
      Player cell = construction.getPlayer();
      int position = construction.position;
      byte facing = construction.facing;
      byte progress = construction.progress;
      Site site = construction.getSite();
      this.removeBuilding(construction);
      BinnedFirm unit = cell.createUnit(site, position, facing);
      unit.progress = progress;
      return unit;
   }

   public final void startSpawn(BinnedFirm firm) {
      // Only an interactable firm is swapped. The storehouse is built from the firm, given the
      // opponent's playerId as pendingCount, and placed only after the firm has been removed.
      if (firm.isInteractable()) {
         Storehouse swap = new Storehouse(firm);
         swap.pendingCount = firm.getPlayer().getOpponent().playerId;
         this.removeBuilding(firm);
         this.placeBuilding(swap);
      }

   }

   /**
    * Everything the replacement needs, including item counts for 14 slots, is copied before the
    * firm is removed, because removal releases it and resets its code and cellIndex.
    */
   public final void migrate(BinnedFirm firm, Guard guard) {
      byte index = 0;
      Site firmType = firm.getFirmType();
      boolean hasWorkers = firm.hasWorkers();
      byte facing = firm.facing;
      int position = firm.position;
      byte cellIndex = firm.cellIndex;
      int front = firm.getFrontTile();
      int back = firm.getBackTile();
      short[] inbound = new short[14];
      short[] outbound = new short[14];
      firm.countInbound(inbound);
      firm.countOutbound(outbound);
      firm.getPlayer().onUnitRemoved(firm);
      firm.pendingCount = 0;
      firm.removeFromWorld();
      this.removeEvent(firm);
      // Road claims the old owner holds on the front and back tiles are dropped.
      if (this.grid.hasRoadMark(front, cellIndex)) {
         this.modules[cellIndex].claim(front, false);
      }

      if (this.grid.hasRoadMark(back, cellIndex)) {
         this.modules[cellIndex].claim(back, false);
      }

      Player owner = guard.getPlayer();
      // If the new owner cannot create here, the firm is gone with no replacement. With workers, a
      // full unit is made; otherwise a construction site is made, but only for a configured type.
      if (owner.canCreate(firmType, position, facing)) {
         BinnedFirm replacement;
         if (hasWorkers) {
            replacement = owner.createUnit(firmType, position, facing);
         } else {
            if (!firmType.isConfigured()) {
               return;
            }

            replacement = owner.placeConstruction(firmType, position, facing);
         }

         replacement.onLinked(firm);

         // Moves each nonzero inbound and outbound count into the matching slot of the
         // replacement.
         for (; index < 14; ++index) {
            if (inbound[index] != 0) {
               replacement.receiveItems(index, inbound[index]);
            }

            if (outbound[index] != 0) {
               replacement.tryAddItems(index, outbound[index]);
            }
         }

         replacement.addProgress(replacement.target - 1);
         guard.getPlayer().onUnitAdded(replacement);
      }

   }

   /**
    * Null is ignored. The agent must still be scheduled (asserted), and release runs with keepRoad
    * false, which drops a building's road claim at its position.
    */
   public final void removeEvent(PhysicalAgent agent) {
      if (agent != null) {
         boolean removed = this.scheduler.remove(agent);
         if (!assertionsDisabled && !removed) {
            throw new AssertionError();
         }

         this.release(agent, false);
      }

   }

   /**
    * Like removeEvent, but keeps the road mark at the building's position.
    */
   private void removeBuilding(Building building) {
      boolean removed = this.scheduler.remove(building);
      if (!assertionsDisabled && !removed) {
         throw new AssertionError();
      } else {
         this.release(building, true);
      }
   }

   /**
    * Precondition: the agent is no longer scheduled. Code and cellIndex are reset last, after
    * every step that uses them, and the code goes to idPool before agentIds frees it.
    */
   final void release(PhysicalAgent agent, boolean keepRoad) {
      if (!assertionsDisabled && this.scheduler.contains(agent)) {
         throw new AssertionError();
      } else {
         if (agent.active) {
            agent.removeFromWorld();
         }

         if (agent.getPlayer() != null) {
            Player.onAgentReleased();
         }

         agent.deactivate();
         if (!keepRoad && agent instanceof Building && this.grid.hasRoadMark(agent.position, agent.cellIndex)) {
            agent.getPlayer().claim(agent.position, false);
         }

         this.agents[agent.code] = null;
         this.idPool.setId(agent.code);
         this.agentIds.release(agent.code);
         agent.code = -1;
         agent.cellIndex = 0;
      }
   }

   /**
    * Withdraws the bin as a demand from every active lane of every player, then passes it to each
    * EventListener agent.
    */
   public final void broadcastStart(ParcelBin bin) {
      for (Player player : this.modules) {
         if (player != null) {
            for (TrafficLane node : player.notifier.partitions) {
               if (node.isActive()) {
                  node.getBuffer().removeDemand(bin);
               }
            }
         }
      }

      this.notifyListeners(bin);
   }

   /**
    * Same sweep as broadcastStart, withdrawing the reservation as an offer.
    */
   public final void broadcastEnd(BinReservation reservation) {
      for (Player player : this.modules) {
         if (player != null) {
            for (TrafficLane node : player.notifier.partitions) {
               if (node.isActive()) {
                  node.getBuffer().removeOffer(reservation);
               }
            }
         }
      }

      this.notifyListeners(reservation);
   }

   private void notifyListeners(Listener listener) {
      // Only objects in the scheduler's agent list are notified; null entries fail instanceof and
      // are skipped.
      for (Object obj : this.scheduler.getAgents()) {
         if (obj instanceof EventListener) {
            ((EventListener)obj).onEvent(listener);
         }
      }

   }

   public final Object[] getAgents() {
      return this.scheduler.getAgents();
   }

   /**
    * Slot 0 is empty, so this is the highest player id.
    */
   public final int getMaxModuleIndex() {
      return this.modules.length - 1;
   }

   /**
    * Example: clock 500 and savedTime 320 give 180.
    */
   public final int timeSince(long savedTime) {
      return (int)(this.clock - savedTime);
   }

   /** True with a chance of value in range. */
   public final boolean roll(int range, int value) {
      return RandomUtil.randomInt(range) < value;
   }

   public final boolean crossesPeriod(int period, int trafficNodeIndex) {
      // True when a multiple of period lies after clock - trafficNodeIndex and at or before clock,
      // for non-negative values. Example with period 100 and clock 205: an offset of 10 gives
      // 195/100 = 1 against 2, so true; an offset of 3 gives 2 against 2, so false.
      return (this.clock - trafficNodeIndex) / period != this.clock / period;
   }

   public final TrafficLane getNode(byte agent, short e) {
      return this.modules[agent].notifier.partitions[e];
   }

   /**
    * Only players 1 and 2 are checked, and keyIndex is skipped. Each player with a road mask at
    * pos loses its claim, and the last such player becomes the source. Tile bits 11 are set to the
    * source only when the tile has no resource and no obstacle.
    */
   public final boolean tryMerge(int pos, byte keyIndex) {
      int source = -1;

      for (int cellIndex = 1; cellIndex <= 2; ++cellIndex) {
         if (cellIndex != keyIndex && this.grid.getRoadMask(pos, (byte)cellIndex) != 0) {
            this.modules[cellIndex].claim(pos, false);
            source = cellIndex;
         }
      }

      boolean val = false;
      if (source != -1 && this.grid.getResource(pos) == 0 && this.grid.getObstacle(pos) == 0) {
         this.grid.setTileBits(pos, 11, source);
         val = true;
      }

      return val;
   }

   public final boolean canAccept(Site site) {
      return site.isAvailable(this.version);
   }

   @Override
   public final void write(ObjectWriter writer) throws IOException {
      // With assertions on, the clock must match the scheduler time, and every scheduled object
      // must be an Agent stored under its own code.
      if (!assertionsDisabled && this.clock != this.scheduler.getTime()) {
         throw new AssertionError();
      } else {
         for (Object obj : this.scheduler.getAgents()) {
            if (obj != null) {
               if (!assertionsDisabled && !(obj instanceof Agent)) {
                  throw new AssertionError(obj.getClass() + " no agent!");
               }

               if (!assertionsDisabled && this.agents[((Agent)obj).code] != obj) {
                  throw new AssertionError("Wrong agent: " + obj);
               }
            }
         }

         // Order: scheduler state, header fields, grid, id allocator, counters, players, then each
         // agent's own data in scheduler order; read must follow this exactly.
         this.scheduler.writeState(writer);
         writer.writeInt(this.version);
         writer.writeString(this.name);
         writer.writeBool(this.tracing);
         writer.writeInt(this.clock);
         writer.writeObject(this.grid);
         writer.writeObject(this.agentIds);
         writer.writeInt(this.stepCount);
         writer.writeInt(this.tickCount);
         writer.writeInt(this.spawnCount);
         writer.writeInt(this.maxTicks);
         writer.writeInt(this.maxSpawns);
         writer.writeInt(this.lossCount);
         writer.writeHandler.writeArray(this.modules);

         for (Object obj : this.scheduler.getAgents()) {
            if (obj != null) {
               ((Agent)obj).writeTo(writer);
            }
         }

      }
   }

   @Override
   public final void read(ObjectReader reader, int version) throws IOException {
      // Scheduler state comes first so the agent table is filled before any other field is read.
      this.scheduler.readState(reader, Agent.class);

      for (Object obj : this.scheduler.getAgents()) {
         if (obj != null) {
            Agent agent = (Agent)obj;
            this.agents[agent.code] = agent;
         }
      }

      this.version = reader.input.readInt();
      this.name = reader.readString();
      this.tracing = reader.input.readBoolean();
      this.clock = reader.input.readInt();
      this.grid = (TileMap)reader.readObject(TileMap.class);
      this.agentIds = (IdAllocator)reader.readObject(IdAllocator.class);
      this.stepCount = reader.input.readInt();
      this.tickCount = reader.input.readInt();
      this.spawnCount = reader.input.readInt();
      this.maxTicks = reader.input.readInt();
      this.maxSpawns = reader.input.readInt();
      this.lossCount = reader.input.readInt();
      this.modules = (Player[])reader.readHandler.readArrayBody(Player.TYPE14);

      // Per-agent data is read in the same scheduler order write used, passing the version
      // parameter rather than the field read above.
      for (Object obj : this.scheduler.getAgents()) {
         if (obj != null) {
            ((Agent)obj).readFrom(reader, version);
         }
      }

      // Reattaches every agent only after all state, including grid and players, has been
      // restored.
      for (Agent agent : this.agents) {
         if (agent != null) {
            agent.reattach(this);
         }
      }

   }
}
