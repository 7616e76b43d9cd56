/*
 * Player subclass that takes grid commands for one side, resolves the unit ids they carry against
 * world.agents, applies them to the simulation and reports results through a ValueCommands view.
 * The view is made in the constructor. syncState casts it to ProxyChannel and wires it to the
 * hub's message table and this player's route. onStep, occupy and addGold push commodity use,
 * stock and carry to the view. onEvent reschedules itself every 500 ticks to check whether either
 * base has gone and to update the hints. Per-level stats and damage come from the two static
 * tables.
 */
package com.quavezo.robotic.battle;

import app.command.ValueSender;

import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.MainMenuScreen;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Carrier;
import com.quavezo.robotic.actuator.power.SlotCycler;
import com.quavezo.robotic.actuator.power.Supply;
import com.quavezo.robotic.actuator.power.Unit;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.error.RoboticException;
import com.quavezo.robotic.error.RoboticRuntimeException;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.hint.HintState;
import com.quavezo.robotic.hint.Hint;
import com.quavezo.robotic.hint.LowStorageHint;
import com.quavezo.robotic.hint.MaintenanceHint;
import com.quavezo.robotic.hint.TransportHint;
import com.quavezo.robotic.level2.Cell;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.net.ProxyChannel;
import com.quavezo.robotic.net.Route;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.remote.command.ValueCommands;
import com.quavezo.robotic.remote.grid.GridCommands;
import com.quavezo.robotic.road.walk.follow.RoadFollower;
import com.quavezo.robotic.route.counters.RouteCounters;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;

import pka.android.core.direction.Countable;
import pka.android.core.direction.Direction;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;

import java.io.IOException;

public class PlayerBase extends Player implements GridCommands {

	/**
	 * Per-level stats returned by computeStats, indexed by pendingTurn; there are seven rows, so
	 * pendingTurn outside 0..6 throws ArrayIndexOutOfBoundsException.
	 */
	private static short[][] levelCosts = {
			{100, 7, 15, 15, 15, 15} ,
			{100, 5, 10, 10, 10, 10} ,
			{75, 3, 4, 6, 4, 4} ,
			{75, 3, 4, 6, 4, 4} ,
			{75, 3, 4, 6, 4, 4} ,
			{75, 2, 3, 4, 3, 3} ,
			{75, 2, 3, 4, 3, 3} ,
	};
	
	/**
	 * Mode 1 takes the larger of row 0 and the row picked by level (row 1 for level 0, row 0
	 * otherwise), so any nonzero level just gets row 0. Mode 2 halves the level's row with integer
	 * division, and any other mode uses that row directly. E.g. commodity id 2: mode 1 at level 0
	 * gives max(30, 60) = 60, mode 2 at level 2 gives 30/2 = 15.
	 */
	public static short computeDamage(CommodityType commodity, int level, int mode) {
		if (mode == 1) {
			return (short) Math.max(
					damageTable[0][commodity.id],
					damageTable[level != 0 ? 0 : 1][commodity.id]);
		} else if (mode == 2) {
			return (short) (damageTable[level][commodity.id] / 2);
		} else {
			return damageTable[level][commodity.id];
		}
	}
	
	/**
	 * Rows are levels 0..6 and columns are commodity ids 0..13; the last three columns are zero in
	 * every row.
	 */
	private static final short[][] damageTable = {
			{20,	10,		30,		10,		10,		10,		10, 	10, 	10, 	10, 		10,		0, 		0,		 0},
			{40, 	30, 	60, 	30, 	30, 	30, 	30, 	30, 	30, 	30, 		30,		0, 		0, 		 0},
			{20, 	20, 	30, 	20, 	20, 	20, 	 0, 	 0, 	 0, 	 0, 		 5,		0, 		0, 		 0},
			{20, 	 0, 	30, 	 0, 	 0, 	20, 	20, 	20, 	 0, 	 0, 		 5,		0, 		0, 		 0},
			{20, 	 0, 	30, 	 0, 	 0, 	 0, 	 0, 	 0, 	20, 	20, 		20,		0, 		0, 		 0},
			{20, 	 0, 	30, 	 0, 	 0, 	 0, 	 0, 	 0, 	 0, 	 0, 		 5,		0, 		0, 		 0},
			{20, 	 0, 	30, 	 0, 	20, 	20, 	 0, 	 0, 	 0, 	 0, 		 5,		0, 		0, 		 0},
	};
	
	/**
	 * PlayerBaseType.create builds an empty PlayerBase for reading saved data.
	 */
	public static final Schema typeInfo = new PlayerBaseType(PlayerBase.class);
	
	/**
	 * Set by sendAttack and saved by writeTo; onEvent uses it to limit repeat reports.
	 */
	private boolean attacked;
	/**
	 * Saved and loaded with attacked; no other code here reads it.
	 */
	private int pendingFlags;
	
	/**
	 * Clock time of the last report, -1 before any; it is not saved, so it resets on load.
	 */
	private int lastAttackTime;
	
	public final transient ValueCommands view;
	
	/**
	 * Hints updated on each onEvent; the constructor makes this player the owner of each one.
	 */
	public transient Hint[] modules;
	
	/**
	 * State for onCellChanged: level holds the tracked cell, threshold the clock time tracking
	 * began, or -1 once the hint has fired.
	 */
	private transient HintState routeTracker;
	
	public PlayerBase() {
		super();
		this.pendingFlags = 0xefffffff;
		this.lastAttackTime = -1;
		// createView is overridable and runs inside the constructor, so an override sees its own
		// subclass fields still uninitialised.
		this.view = createView();
		this.modules = new Hint[] {
				new LowStorageHint(Commodities.WOOD, R.string.hint_lowstorage_out_wood),
				new LowStorageHint(Commodities.CEMENT, R.string.hint_lowstorage_out_cement),
				new MaintenanceHint(),
				new TransportHint(),
			};
		this.routeTracker = new HintState(this);
		for (Hint hint : this.modules) {
			hint.owner = this;
		}
	}
	
	protected ValueCommands createView() {
		return new ValueSender();
	}
	
	@Override
	protected short countCommodity(CommodityType key_type) {
		// world.lossCount serves as the damage mode, so the same level can yield full, halved or
		// maxed values.
		return computeDamage(key_type, this.pendingTurn, this.world.lossCount);
	}

	@Override
	protected short[] computeStats() {
		return levelCosts[this.pendingTurn];
	}

	@Override
	public void syncState(StateCommands sender, ChannelHub hub) {
		super.syncState(sender, hub);
		// Needs the view to be a ProxyChannel, or the cast throws ClassCastException.
		ProxyChannel proxy = (ProxyChannel) this.view;
		short code = this.code;
		MessageTable pool = hub.getPool();
		Route route = hub.getRoute(playerId);
		proxy.owner = code;
		proxy.table = pool;
		proxy.sink = route;
	}

	@Override
	public final void onStep() {
		// The parent step runs first so the view gets values that are already updated.
		super.onStep();
		this.refreshStatus();
		this.refreshView();
	}

	@Override
	public final void occupy(int slot, byte flag) {
		super.occupy(slot, flag);
		this.refreshView();
	}
	
	private void refreshView() {
		// Nothing is sent until a home supply exists; then each commodity's newest total use goes
		// out, followed by wood and cement stock as stat changes.
		Supply base = this.home;
		if (base != null) {
			for (CommodityType commodity : Commodities.values) {
				this.view.toggleByteValue(commodity.id, this.tally.totalUse[commodity.id].newest());
			}
			onStatChanged(Commodities.WOOD.id, base.stockOf(Commodities.WOOD));
			onStatChanged(Commodities.CEMENT.id, base.stockOf(Commodities.CEMENT));
		}
	}

	private void refreshStatus() {
		this.view.setByte(this.carry);
	}

	@Override
	public void updateCell(Cell obj, int level) {
		applyUpdate(obj);
	}

	@Override
	public final void init(byte type, Simulation simulation) {
		super.init(type, simulation);
	}

	@Override
	public void onEvent(int time, int level) {
		// Only passes if no report was sent yet or more than 10000 ticks have passed since the
		// last one, e.g. last 2000, time 12001 passes. A placed opponent base that is now gone
		// gives a visible report. Failing that, our own placed and lost base gives a hidden
		// report, but only if none was ever sent. Each report saves through the world observer.
		if (!this.attacked || this.lastAttackTime + 10000 < time) {
			if (getOpponent().isBasePlaced() && getOpponent().home == null) {
				this.lastAttackTime = time;
				sendAttack(true);
				this.world.observer.save();
			} else if (!this.attacked && isBasePlaced() && this.home == null) {
				this.lastAttackTime = time;
				sendAttack(false);
				this.world.observer.save();
			}
		}
		for (Hint hint : this.modules) {
			hint.update();
		}
		// Keeps the check running every 500 ticks.
		scheduleIn(500);
	}

	private void sendAttack(boolean visible) {
		RouteCounters otherTally = getOpponent().tally;
		// Sends both players' entry, forward and step counts plus cell counts, this player's
		// first.
		this.view.setLayout(visible,
				this.tally.getEntries(), this.tally.getForwards(), this.tally.getSteps(),
				otherTally.getEntries(), otherTally.getForwards(), otherTally.getSteps(),
				this.tally.cellCounts, otherTally.cellCounts);
		this.attacked = true;
		// The startup flag is only set for visible reports, when world version is 1 without
		// tracing or when it is 9.
		if (visible &&
				(!this.world.tracing && this.world.version == 1 ||
				this.world.version == 9)) {
			MainMenuScreen.pendingStartup = true;
		}
	}

	@Override
	public final void setPiece(short id) {
		// The id may name this player, the opponent (only in debug mode), or a unit that getUnit
		// confirms and checks.
		if (id == this.code) {
			markBusy();
		} else if (AppLinks.debug && id == getOpponent().code) {
			getOpponent().markBusy();
		} else {
			getUnit(id).markBusy();
		}
	}

	@Override
	public final void removePiece(short id) {
		if (id == this.code) {
			markIdle();
		} else if (AppLinks.debug && id == getOpponent().code) {
			getOpponent().markIdle();
		} else {
			getUnit(id).markIdle();
		}
	}

	@Override
	public final void setPath(GridPath path) {
		// The view is enabled according to whether moveAlong accepted the path.
		this.view.setEnabled(moveAlong(path));
	}

	@Override
	public final void setPieceByte(short id, byte phase) {
		BinnedFirm building = getPlayerUnit(id);
		// Inactive buildings ignore this. Phase -10 reactivates; any other phase calls
		// setActive(false) when active2 is set and then sets the phase.
		if (building.active) {
			if (phase == -10) {
				building.setActive(true);
			} else {
				if (building.active2) {
					building.setActive(false);
				}
				building.setPhase(phase);
			}
		}
	}

	@Override
	public final void togglePiece(short id) {
		PhysicalAgent obj = getUnit(id);
		// Only interactable units are removed. A BinnedFirm first gets the opponent's playerId in
		// pendingCount, before removeFromWorld.
		if (obj.isInteractable()) {
			final int cellIndex = obj.position;
			if (obj instanceof BinnedFirm) {
				((BinnedFirm) obj).pendingCount = getOpponent().playerId;
			}
			getUnit(id).removeFromWorld();
		}
	}

	@Override
	public final void selectPiece(short id) {
		BinnedFirm building = getPlayerUnit(id);
		if (building.isInteractable()) {
			this.world.startSpawn(building);
		}
	}

	@Override
	public final void setIndexByte(int value, byte type) {
		// Each call uses a new follower, and nothing is written unless the crossing resolves. Type
		// 2 writes forward, 1 skips to the end and then writes forward, 3 writes in reverse, and
		// other types write only if buffered.
		RoadFollower writer = new RoadFollower(this.notifier);
		if (writer.resolveCrossing(value)) {
			if (type == 2) {
				writer.writeForward();
			} else if (type == 1) {
				writer.skipToEnd();
				writer.writeForward();
			} else if (type == 3) {
				writer.writeReverse();
			} else {
				writer.writeIfBuffered();
			}
		}
	}

	@Override
	public final void setPieceBytes(short id, byte value, byte dir) {
		// getUnitAs also checks ownership and throws RoboticRuntimeException when the unit is not
		// a Unit.
		Unit obj = (Unit) getUnitAs(id, Unit.class);
		obj.computeSlotScore(value, dir);
	}

	@Override
	public final void lockPiece(short id) {
		BinnedFirm obj = getPlayerUnit(id);
		obj.markReady();
	}

	@Override
	public final void removePieceBytes(short id, byte tx, byte ty) {
		SlotCycler obj = (SlotCycler) getUnitAs(id, SlotCycler.class);
		obj.computeSlotScore(tx, ty);
	}

	@Override
	public final void removeIndex(int cellIndex) {
		// Replies with the cell index paired with the number of units on that cell.
		int entry = countUnitsAt(cellIndex);
		this.view.setIntPair(cellIndex, entry);
	}

	@Override
	public final void setIndexFlag(int mask, int mode, boolean occupied) {
		activateUnits(mask, mode, occupied);
	}

	@Override
	public final void setPieceRange(short id, int ax, int ay, boolean flag) {
		BinnedFirm entity = getPlayerUnit(id);
		if (entity instanceof Carrier) {
			((Carrier) entity).setTarget(ax);
		}
	}

	@Override
	public final void deselectPiece(short id) {
		PhysicalAgent entity = getUnit(id);
		if (entity instanceof Guard) {
			((Guard) entity).finish();
		}
	}

	@Override
	public final void setIndexBytes(int value, byte type, byte direction) {
		// type indexes SiteRegistry.allSites. An out-of-range type or a failed canCreate throws
		// RoboticException; otherwise the view gets the cell and whether placeConstruction
		// returned non-null.
		if (type < 0 || type >= SiteRegistry.allSites.length) {
			throw new RoboticException();
		}
		Site site = SiteRegistry.allSites[type];
		if (canCreate(site, value, direction)) {
			this.view.setIntFlag(value, placeConstruction(site, value, direction) != null);
		} else {
			throw new RoboticException();
		}
	}

	@Override
	public final void removeIndexByte(int cellIndex, byte subtype) {
		// Base placement: validated against baseSite, then occupy, which also refreshes the view.
		if (canCreate(SiteRegistry.baseSite, cellIndex, subtype)) {
			occupy(cellIndex, subtype);
		} else {
			throw new RoboticException();
		}
	}

	@Override
	public final void setLabel(String message) {
		// Chat goes to the opponent's view; an opponent that is not a PlayerBase drops it
		// silently.
		try {
			((PlayerBase) getOpponent()).view.setText("Chat: " + message);
		} catch (ClassCastException e) {
		}
	}

	@Override
	public final void clear() {
		// Both players' commodity markets are dumped, this one first.
		this.notifier.dumpCommodityMarkets();
		getOpponent().notifier.dumpCommodityMarkets();
	}

	@Override
	public final void undo() {
		this.notifier.dumpLaborMarkets();
		getOpponent().notifier.dumpLaborMarkets();
	}

	@Override
	public final void redo() {
		// Needs a home supply. refill runs once per commodity count, then assignStaff(5, 4) runs
		// when more than 10 staff are busy.
		if (this.home != null) {
			for (int i = 0, l = Commodities.values.length; i < l; i ++) {
				this.home.refill(Commodities.WOOD);
			}
		}
		if (this.home != null && this.home.countBusyStaff() > 10) {
			this.home.assignStaff((byte) 5, 4);
		}
	}

	/**
	 * After the bounds check, throws RoboticRuntimeException for a null slot, a non-PhysicalAgent
	 * or a unit whose cellIndex differs from playerId; the owner test is skipped in debug mode.
	 */
	private PhysicalAgent getUnit(short id) {
		checkAgentId(id);
		try {
			PhysicalAgent unit = (PhysicalAgent) this.world.agents[id];
			if (unit == null) {
				throw new RoboticRuntimeException("null");
			} else if (this.playerId != unit.cellIndex && !AppLinks.debug) {
				throw new RoboticRuntimeException("wrong player");
			} else {
				return unit;
			}
		} catch (ClassCastException e) {
			throw new RoboticRuntimeException("wrong class");
		}
	}

	private void checkAgentId(short id) {
		if (id < 0 || id >= this.world.agents.length) {
			throw new RoboticRuntimeException("invalid id");
		}
	}

	/**
	 * Same checks as getUnit, but needs a BinnedFirm and checks ownership even in debug mode.
	 */
	private BinnedFirm getPlayerUnit(short id) {
		checkAgentId(id);
		try {
			BinnedFirm unit = (BinnedFirm) this.world.agents[id];
			if (unit == null) {
				throw new RoboticRuntimeException("null");
			} else if (this.playerId != unit.cellIndex) {
				throw new RoboticRuntimeException("wrong player");
			} else {
				return unit;
			}
		} catch (ClassCastException e) {
			throw new RoboticRuntimeException("wrong class");
		}
	}

	/**
	 * cls.cast throws ClassCastException when the unit is not an instance of cls; that becomes
	 * RoboticRuntimeException.
	 */
	private BinnedFirm getUnitAs(short id, Class cls) {
		BinnedFirm unit = getPlayerUnit(id);
		try {
			return (BinnedFirm) cls.cast(unit);
		} catch (ClassCastException e) {
			throw new RoboticRuntimeException("wrong class");
		}
	}

	@Override
	public final void addGold(int value) {
		super.addGold(value);
		refreshStatus();
	}
	
	private void showMessage(int flag, Countable obj, boolean important) {
		// Sends the message id, the object's count and the importance flag.
		this.view.setIntPairFlag(flag, obj.getCount(), important);
	}

	@Override
	public void onPair(PhysicalAgent missile, PhysicalAgent target) {
		// Only building missiles report; the message depends on whether the target is a
		// BinnedFirm.
		if (missile instanceof Building) {
			if (target instanceof BinnedFirm) {
				showMessage(R.string.msg_attack_start_missile, missile, true);
			} else {
				showMessage(R.string.msg_attack_start_robot, missile, true);
			}
		}
	}

	@Override
	public void onTarget(int index, PhysicalAgent missile) {
		this.view.setIntPairFlag(R.string.msg_attack_road, index, true);
	}

	@Override
	public final void onUnitAdded(BinnedFirm unit) {
		super.onUnitAdded(unit);
		showMessage(R.string.msg_attack_won, unit, false);
	}

	@Override
	public final void onUnitRemoved(BinnedFirm obj) {
		showMessage(R.string.msg_attack_lost, obj, false);
	}

	@Override
	public final void onUnitMoved(BinnedFirm obj) {
		showMessage(R.string.msg_attack_destroyed, obj, false);
	}

	@Override
	public final void addTally(byte key, int extra) {
		super.addTally(key, extra);
		this.view.clearByteValue(key, extra);
	}

	// Shows the wrong-way hint when the same cell is cut again shortly after the last time.
	@Override
	public final void onCellChanged(int position, byte direction) {
		final HintState state = this.routeTracker;
		final int cellIndex = state.owner.world.clock;
		// The cut cell is the neighbour of position in the given direction.
		final int pos = Direction.NEIGHBOR_OFFSETS[direction] + position;
		// Ticks since tracking began; when threshold is -1 this equals clock + 1.
		final int part = cellIndex - state.threshold;
		// Same cell again: after more than 10000 ticks the window restarts. At 1001..10000 ticks
		// the hint fires and threshold becomes -1, which mutes this cell until another cell takes
		// over. E.g. first cut at 5000, second at 6500: 1500 ticks, so the hint fires.
		if (state.level == pos) {
			if (state.threshold != -1) {
				if (part > 10000) {
					state.threshold = state.owner.world.clock;
				} else if (part > 1000) {
					state.owner.view.setIntPairFlag(R.string.hint_wrongwaycut, pos, false);
					state.threshold = -1;
				}
			}
		} else if (part > 10000) {
			// A different cell only replaces the tracked one once more than 10000 ticks have
			// passed.
			state.threshold = state.owner.world.clock;
			state.level = pos;
		}
	}

	@Override
	public final void onStatChanged(byte source, int percent) {
		this.view.setByteValue(source, percent);
	}

	@Override
	public final void onTurnEnd(int extra) {
		this.view.setIntPairFlag(R.string.defense_station_attack, extra, true);
	}

	@Override
	public void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
		// Field order must match readFrom: attacked, then pendingFlags, after the parent's data.
		writer.writeBool(this.attacked);
		writer.writeInt(this.pendingFlags);
	}

	@Override
	public void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
		// Reads in writeTo's order. lastAttackTime stays -1, and the constructor rebuilds the
		// transient view, hints and tracker.
		this.attacked = reader.input.readBoolean();
		this.pendingFlags = reader.input.readInt();
	}

	@Override
	public void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
	}
	
}
