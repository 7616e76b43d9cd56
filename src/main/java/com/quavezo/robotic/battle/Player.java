/*
 * Keeps one player's road network, buildings, spawned agents and resource counters on the shared
 * simulation grid. Road edits set per-player direction bitmasks on tiles through setIndexByte, and
 * callers wrap each batch in notifier.begin and notifier.end. Gold is stored as cement in the home
 * Supply at ten gold each, with the remainder in carry, so road building, claims and refunds all
 * settle through getGold and addGold. The base is placed once, through applyUpdate and occupy,
 * which also seeds it with commodity and staff counts from the subclass's countCommodity and
 * computeStats. Plain fields are saved by write/read, while writeTo/readFrom save the home
 * reference and notifier.
 */
package com.quavezo.robotic.battle;

import app.command.EmptyProtocolBase;
import app.command.GameUtil;

import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.traffic.TrafficLane;
import com.quavezo.robotic.traffic.TrafficSystem;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.level2.Cell;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.move.LaborAgentFactory;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.actuator.power.Depot;
import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.actuator.power.Supply;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.c.a.d.a.factory.ComponentFactories;
import com.quavezo.robotic.c.a.d.a.factory.ComponentFactory;
import com.quavezo.robotic.ui2.SelectionListener;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.commodity.CommodityType;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.route.counters.RouteCounters;

import java.io.IOException;

import pka.android.core.direction.Direction;
import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;
import pka.util.ringbuffer.ShortRingBuffer;

/**
 * A participant in a match: owns roads, buildings and agents, and keeps its counters.
 */
public abstract class Player extends Agent implements SelectionListener, Flattenable {
	public static final Schema TYPE14 = new ClassInfo(Player.class);
	
	private int stock;
	private int reserve;
	private boolean ready;
	public byte playerId;
	public Supply home; 
	/**
	 * Gold below one full cement unit; addGold keeps it between 0 and 9, since each cement is
	 * worth ten gold.
	 */
	public byte carry;
	public TrafficSystem notifier;
	
	public transient int actionCount;
	
	public transient int createdCount;
	private int buildings;
	private int kills;
	private int losses;
	private int wins;
	
	/**
	 * -1 once the base is placed, as isBasePlaced checks; otherwise it holds the value stored by
	 * applyUpdate.
	 */
	public int pendingTurn = -1;
	
	public RouteCounters tally = new RouteCounters();
	
	/**
	 * Not saved by write or writeTo; reattach rebuilds it through collectPieces.
	 */
	public transient MoveBuffer unitList = new MoveBuffer(this);
	
	@Override
	public final Marker createState(){
		return new EmptyProtocolBase();
	}
				
	@Override
	public void syncState(StateCommands resets, ChannelHub e){
		super.syncState(resets, e);
		resets.setSpeed(code, playerId);
	}
	
	@Override public final TileMap getStore(){
		return world.grid;	
	}

	public abstract void updateCell(Cell d, int index);

	/**
	 * Must run before any road or building call, since those use the world and notifier set here.
	 */
	public void init(byte number, Simulation sim)
	{
		assert AppLinks.isValidMode(number);
		playerId = number;
		world = sim;
		notifier = new TrafficSystem(sim, playerId);
		notifier.attachMap(sim);
	}
	
	protected final void applyUpdate(Cell d)
	{	
		// Storing the value before occupy matters: occupy returns at once while pendingTurn is -1,
		// so a d.value of -1 skips placement.
		pendingTurn = d.value;
		// -268435457 marks "no position"
		if (d.id != -268435457)
		{
			occupy(d.id, d.kind);
			pendingTurn = -1;
		}
	}
	
	public final boolean isBasePlaced(){
		return pendingTurn == -1;	
	}
	
	public void occupy(int index, byte dir)
	{
		if (isBasePlaced()){
			return;
		}
		
		// Rejects a site closer than 24 to the opponent's home; with no opponent home, getCostAt
		// gives 1000, so any site passes.
		if (getCostAt(index) < 24)
		{
			return;
		}
		
		Supply unit = (Supply) createFrom(ComponentFactories.base, index, dir);
		if (unit != null) 
		{
			// Lays a two-tile road straight out from the base in direction dir. The base tile gets
			// the dir bit. Each next tile gets the opposite bit plus its existing mask, and only
			// the first of the two also gets the dir bit onward.
			notifier.begin();
			setIndexByte(index, (byte) (1 << dir));
			TileMap grid = world.grid;	
			for (byte i = 0;i < 2;i++)
			{
				index += Direction.NEIGHBOR_OFFSETS[dir];
				grid.pruneTile(index);
				byte b = (byte) (1 << Direction.opposite(dir) | world.grid.getOrCreateTile(index).getPlayerValue(playerId));
				if (i + 1< 2){
					b |= 1 << dir;
				}
				setIndexByte(index, b); 
			}
			
			notifier.end();
			

			short[] vals = computeStats();
			
			// Seeds the base with 14 commodity amounts, skipping missiles when the world won't
			// accept the missile site, and mirrors each amount into tally.totalUse.
			for (byte com = 0; com < 14; com++)
			{
				if (com == Commodities.MISSILE.id && 
						!world.canAccept(SiteRegistry.missileSite))
				{
					continue;
				}
				short val = countCommodity(Commodities.values[com]);
				unit.receiveItems(com, val);
				tally.totalUse[com].set(val);
			}
				
			// Staff counts from computeStats follow the same pattern; index 6 is skipped when the
			// road site isn't accepted.
			for (byte i = 0;i < vals.length;i++)
			{
				if (i == 6 && !world.canAccept(
						SiteRegistry.roadSite)){
						continue;
				}
				unit.assignStaff(i, vals[i]);
				tally.dirCounts[i].set(vals[i]);
			}
			tally.resetCounts();
			pendingTurn = -1;
		}
	}
	
	public final void recountUnits()
	{
		// Rebuilds tally.totalUse for each commodity from scratch. For every unit it counts held
		// inbound bins and active outbound reservations of that commodity, plus a Depot's stored
		// amount.
		unitList.collectPieces();
		MoveBuffer pas = unitList;
		for (CommodityType c : Commodities.values)
		{
			ShortRingBuffer n = tally.totalUse[c.id];
			int ct = 0;
			for (int on = 0;on < pas.count;on++)
			{
				BinnedFirm i = pas.pieces[on];
				if (i.inboundBins != null)
					for (ParcelBin co : i.inboundBins)
					{
						if (co.port == c.id
								&& co.isHeld()){
							ct++;
						}
					}
				
				if (i.outboundBins != null)
					for (BinReservation p : i.outboundBins)
					{
						if (p.port == c.id && p.isActive()){
							ct++;
						}
					}
				
				if (i instanceof Depot) {
					ct += ((Depot) i).getStock().getAmount(c.id); 
				} 
				// The short cast wraps the running count after each unit, e.g. 40000 becomes
				// -25536.
				ct = (short)ct;
			}
			n.set(ct);
		}
		
	}
	
	@Override 
	public void reattach(Simulation simulation){
		super.reattach(simulation);
		notifier.attachMap(simulation);
		unitList.collectPieces();
	}
	
	public final void resetTally(){
		tally.reset();
	}
				
	public boolean moveAlong(GridPath l)
	{
		boolean legal = false;
		TileMap grid = world.grid;
		int cost = pathCost(l);
		// Builds only when pathCost accepts the path, the player can pay or debug mode is on, and
		// the path has at least two points.
		if (cost != -1 && (cost <= getGold() || AppLinks.debug) && l != null && l.size() > 1)
		{
			notifier.begin();
			int total = 0;
			// Each tile's mask gains the bits toward its previous and next path points on top of
			// its existing road bits; tiles with no road before count as new.
			for (int i = 0; i < l.size(); i++)
			{
				int index = l.getPacked(i);
				byte b = grid.getRoadMask(index, playerId);
				if (b == 0){
					total++;
				}
				short x = l.getX(i);
				short y = l.getY(i);
				if (i > 0)
				{
					int dir = Direction.deltaToDirection(l.getX(i - 1) - x, l.getY(i - 1) - y);
					b |= 1 << dir;
				}
				if (i + 1 < l.size())
				{
					int dir = Direction.deltaToDirection(l.getX(i + 1) - x, l.getY(i + 1) - y);
					b |= 1 << dir;
				}
				grid.pruneTile(index);
				setIndexByte(index, b);
			}
			notifier.end();
			// Charges one gold per new tile, e.g. a 5-point path that crosses 2 existing road
			// tiles costs 3.
			addGold( -total);
			legal = true;
		}
		return legal;
	}
	
	@Override
	public final void onSelected(int index){
		claim(index, true);
	}
	
	@Override
	public final void onValueChanged(int index, byte index2)
	{	
		// Cuts the road link from index to its neighbour in direction index2 by clearing the
		// index2 bit here and the opposite bit on the neighbour.
		notifier.begin();
		int move = Direction.NEIGHBOR_OFFSETS[index2];
		ExtendedTile tile = world.grid.tileAt(index);
		final ExtendedTile tile2 = world.grid.tileAt(index + move);
		assert tile.matchesRoadNode(playerId)
		&& tile2.matchesRoadNode(playerId);
		setIndexByte(index, (byte) (tile.getPlayerValue(playerId) & ~(1 << index2)));
		setIndexByte(index + move, 
				(byte) (tile2.getPlayerValue(playerId) & ~(1 << Direction.opposite(index2))));
		notifier.end();
	}
						
	public final boolean isClear(int index, int index2)
	{
		TileMap grid = world.grid;		
		// True only when the grid pool isn't running low, the start has this player's road mark,
		// and neither endpoint holds this player's road yet.
		return !grid.isPoolRunningLow() && grid.hasRoadMark(index, playerId) 
			&& !grid.hasPlayerRoad(index, playerId) && !grid.hasPlayerRoad(index2, playerId) ;
	}

	/**
	 * @return the number of new road tiles the path needs, or -1 if it cannot be built
	 */
	public final int pathCost(GridPath l)
	{
		int total = 0;
		TileMap grid = world.grid;		
		int index = l.getPacked(0);		
		// Any step that fails checkAdjacent aborts with -1; otherwise the result counts the steps
		// after the first point that land on road-free tiles.
		if (isClear(index, l.last()))
		{
			for (int on = 1; on < l.size(); on++)
			{
				index = l.getPacked(on);
				byte dir = Direction.quantizedDirection(l.getPacked(on - 1), index);
				byte b = grid.getRoadMask(index, playerId);		
				if (b == 0){
					total++;
				}
				if (!grid.checkAdjacent(index, dir, playerId))
					return -1;
			}
			return total;
		}
		else{
			return -1;
		}
	}
					
	private void setIndexByte(int t, byte b)
	{
		// The shown callers run this between notifier.begin and notifier.end; a mask of 0 lets the
		// grid release the tile.
		ExtendedTile tile = world.grid.getOrCreateTile(t);
		tile.setPlayerValue(playerId, b);
		tile.applyFrom(world.grid);
		notifier.mark(t);
		if (b == 0){
			world.grid.releaseIfEmpty(t);
		}
	}
	
	public final void claim(int index, boolean assertb)
	{
	// Removes the tile only if neither it nor any of its four in-grid neighbours holds a building.
	// The one-gold refund goes only when removal happened, assertb is set and a home exists.
	if (world.grid.hasRoadMark(index, playerId))
		{
			notifier.begin();
			ExtendedTile q = world.grid.tileAt(index);
			boolean test1 = (q != null && q.building == null);
			if (test1)
			{
				byte on = 0;
				while (on < 4)
				{
					int index2 = index + Direction.NEIGHBOR_OFFSETS[on];
					if (world.grid.containsPacked(index2))
					{
						ExtendedTile tile = world.grid.tileAt(index2);
						if (tile != null && tile.building != null)
						{
							test1 = false;
							break;
						}
					}
					on++;
				}
				if (test1)
				{
					removeIndex(index);
				}
			}
			else{
				test1 = false;
			}
			notifier.end();
			if (test1 && assertb && home != null)
				addGold(1);
		}
	}
			
	private void removeIndex(int index)
	{
		ExtendedTile q = world.grid.getOrCreateTile(index);
		q.setPlayerValue(playerId, (byte) 0);
		q.owner = -1;
		q.applyFrom(world.grid);
		notifier.mark(index);
		world.grid.releaseIfEmpty(index);
		// Each neighbour with this player's road loses its bit pointing back here; one that
		// hasPlayer then reports empty is removed too, so removal recurses along dead-end chains.
		for (byte b = 0; b < 4; b++)
		{
			int index2 = index + Direction.NEIGHBOR_OFFSETS[b];
			if (!world.grid.containsPacked(index2)){
				continue;
			}
			ExtendedTile p = world.grid.tileAt(index2);
			if (p == null || p.getPlayerValue(playerId) == 0){
				continue;
			}
			setIndexByte(index2, (byte) (p.getPlayerValue(playerId) & ~(1 << Direction.opposite(b))));
			if (!p.hasPlayer(playerId)){
				removeIndex(index2);
			}
		}
	}
	
	public final BinnedFirm createUnit(Site value, int index, byte pos)
	{
		return createFrom(ComponentFactories.forType(value), index, pos);
	}
	
	private BinnedFirm createFrom(ComponentFactory fac, int index, byte pos)
	{
		// Copies the site's type id, this player's id, facing, position and the site's outline for
		// that facing onto the new firm before placing it.
		BinnedFirm out = fac.create();
		Site s = fac.config;
		out.typeIndex = s.typeId;
		out.cellIndex = playerId;
		out.facing = pos;
		out.position = index;
		out.outlineMask = s.lookupCode(pos);
		placeBuilding(out);
		return out;
	}
	
	public final boolean canCreate(Site site, int index, byte dir){
		return world.grid.canMove(site, index, dir, playerId);
	}
	
	private void placeBuilding(Building unit)
	{
		world.placeBuilding(unit);
		int index = (unit).position;
		byte dir = (unit).facing;
		notifier.begin();
		// The building tile gets only the facing bit; the tile in front links back by gaining the
		// opposite bit, but only if it is locked for this player.
		setIndexByte(index, (byte) (1 << dir));
		int index2 = index + Direction.NEIGHBOR_OFFSETS[dir];
		ExtendedTile tile = world.grid.tileAt(index2);
		if (tile != null && tile.isLocked(playerId))
		{	
			byte b = tile.getPlayerValue(playerId);
			setIndexByte(index2, (byte) (1 << Direction.opposite(dir) | b));
		}
		
		notifier.end();
	}
	
	public final void dispatchAgent(LaborAgent n)
	{
		// Offers the agent to the queue of each active lane; withdraw takes it back from the same
		// lanes.
		for (TrafficLane trafficQ : notifier.partitions)
		{
			if (trafficQ.isActive())
			{
				trafficQ.getQueue().offer(n, true);
			}
		}
	}
	
	public final LaborAgent spawnAgentFor(byte id, StaffBin i)
	{
		return spawnAgent(id, i.firm.position, (byte) 5, i);
	}
	
	public final LaborAgent spawnAgent(byte d, int index,byte dir, StaffBin unit)
	{
		// The agent is bound to the staff bin before reset and moveTo, then handed to the world
		// and counted in tally under type d.
		createdCount++;
		LaborAgent a = LaborAgentFactory.create(d);
		a.cellIndex = playerId;
		a.world = world;
		if (unit != null){
			unit.assignAgent(a);
		}
		a.reset();
		a.moveTo(index, dir);
		world.dispatch(a);
		tally.enter(d);
		return a;
	}
			
	public Construction placeConstruction(Site value, int index, byte dir)
	{
		assert canCreate(value, index, dir) : GameUtil.coordToString( index);
		Construction unit = new Construction(value);
		// Unlike createFrom, this sets typeIndex to -1 rather than the site's typeId.
		unit.typeIndex = -1;
		unit.cellIndex = playerId;
		unit.outlineMask = value.lookupCode(dir);		
		unit.facing =  dir;
		unit.position = index;
		placeBuilding(unit);
		return unit;
	}
	
	public static void onAgentReleased(){}
	
	public void onAgentAdded(PhysicalAgent agent)
	{
		if (agent instanceof BinnedFirm)
		{
			BinnedFirm unit = (BinnedFirm) agent;
			if (agent instanceof Supply)
			{

				// Only the first Supply becomes home; later ones don't replace it until
				// removeAgent clears it.
				if (home == null)
					home = (Supply)agent;
			}
			unitList.collectPieces();
			// Only firms that aren't typeless count toward tally's total; removeAgent mirrors
			// this.
			if (!unit.isTypeless())
			{  
				tally.increaseTotal();
			}
		}
	}
	
	public final void removeAgent(PhysicalAgent agent)
	{
		if (agent instanceof BinnedFirm)
		{
			BinnedFirm unit = (BinnedFirm)agent;
			if (home == agent)
			{
				home = null;
			}
			unitList.collectPieces();
			if(!unit.isTypeless()) {
				tally.decreaseTotal();
			}
		}
	}
	
	public void onUnitAdded(BinnedFirm unit)
	{
		tally.incrementSteps();
	}

	public void onUnitRemoved(BinnedFirm unit)
	{
	}
	
	public void onUnitMoved(BinnedFirm unit)
	{
		
	}

	protected abstract short[] computeStats();
	
	public final Player getOpponent()
	{
		// Player 1 maps to slot 2, and any other id maps to slot 1.
		return world.modules[playerId == 1 ? 2 : 1];
	}
	
	public final int getValueAt(int index){
		return home == null? 0 : home.distanceToXY(index);
	}
	
	public final int getCostAt(int index)
	{
		Supply unit = getOpponent().home;
		return unit == null ? 1000 : unit.distanceToXY(index);
	}
	
	protected abstract short countCommodity(CommodityType com);
		
	public final int getGold()
	{
		// Ten gold per cement in home plus carry, e.g. 7 cement and carry 3 give 73; with no home
		// only carry counts.
		return (home == null ? 0 : home.stockOf(Commodities.CEMENT) * 10) + carry;
	}
	
	public void onPair(PhysicalAgent from, PhysicalAgent to){}
	
    public void addGold(int gold)
    {
    	// With no home, the call changes nothing.
    	if (home != null)
    	{
	      	// Example: gold -5 with carry 3 gives real -2, total -1 cement and carry 8; gold 25
	      	// with carry 7 gives real 32, total 3 and carry 2.
	      	int real = gold + carry;
	      	// floor division by 10; the remainder stays in carry
	      	int total = real >= 0 ? real / 10 :  (real + 1) / 10 - 1;
	    	home.addItems(Commodities.CEMENT.id, total);
	    	addTally(Commodities.CEMENT.id, total);
	      	carry = (byte) (real - total * 10);
    	}
    }
    
    public void addTally(byte com, int delta){
    	tally.addUsage(com, delta);
    }
	
	@Override
	public String toString(){
		return "Player" + playerId;
	}
	
	public boolean activateUnits(int pathFrom, int num, boolean skipPath)
	{
		// Walks the units in the order sortByPriority gives for pathFrom and sends fighting guards
		// from their staff bins to pathFrom. It returns true once num have been sent and false if
		// fewer were found; a num of 0 still sends the first one found.
		int count = unitList.sortByPriority(pathFrom);
		BinnedFirm[] list = unitList.filtered;
		actionCount++;
		int on = 0;
		for (int i = 0; i < count; i++)
		{
			Reservoir unit = (Reservoir) list[i];
			for (StaffBin d : unit.getStaffBins())
			{
				if (d.isAssigned())
				{
					Guard p = (Guard) d.agent;
					if (p.isFighting())
					{
						p.assignCell(pathFrom, skipPath);
						if ((++on) >= num)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public final int countUnitsAt(int index)
	{
		// Sums pushPhase over the units that sortByPriority returns for index.
		int count = unitList.sortByPriority(index);
		BinnedFirm[] list = unitList.filtered;
		int total = 0;
				
		for (int i = 0; i < count; i++)
		{
			total += ((Reservoir) list[i]).pushPhase();
		}
		return total;
	}
    
	public final int getCapitalIndex()
	{
		// Uses the same "no position" value that applyUpdate checks when there is no home.
		return home == null ? -268435457 : home.position;
	}
	
	public void onCellChanged(int index, byte n)
	{
		
	}
	
    public void onStatChanged(byte index, int value){}

    public void onTurnEnd(int turn)
    {
    }
    
	public void onTarget(int index, PhysicalAgent pp){}

    
    @Override
    public void write(ObjectWriter out) throws IOException{
    	// The field order here must match read exactly.
    	super.write(out);
    	out.writeByte(playerId);
    	out.writeByte(carry);
    	out.writeInt(stock);
    	out.writeInt(reserve);
    	out.writeInt(pendingTurn);
    	out.writeObject(tally);
    	out.writeBool(ready);
    	out.writeInt(buildings);
    	out.writeInt(kills);
    	out.writeInt(losses);
    	out.writeInt(wins);
    }

    @Override
    public void read(ObjectReader in, int assertion) throws IOException{
    	super.read(in, assertion);
    	playerId = in.input.readByte();
    	carry = in.input.readByte();
    	stock = in.input.readInt();
    	reserve = in.input.readInt();
    	pendingTurn = in.input.readInt();
    	tally = (RouteCounters) in.readObject(RouteCounters.class);
    	ready = in.input.readBoolean();
    	buildings = in.input.readInt();
    	kills = in.input.readInt();
    	losses = in.input.readInt();
    	wins = in.input.readInt();
    }
	
	@Override
	public void writeTo(ObjectWriter n) throws IOException {
		super.writeTo(n);
		n.writeHandler.writeRef(home);
		n.writeObject(notifier);
	}

	@Override
	public void readFrom(ObjectReader n, int id) throws IOException {
		super.readFrom(n, id);
		// Pairs with writeRef in writeTo, and the notifier follows in the same order as it was
		// written.
		home = (Supply) n.readHandler.readRef(Supply.class);
		notifier = (TrafficSystem) n.readObject(TrafficSystem.class);
	}

	/** Takes the agent's job offer back from all lanes (see dispatchAgent). */
	public final void withdraw(LaborAgent agent)
	{
		for (TrafficLane lane : notifier.partitions)
		{
			if (lane.isActive())
			{
				lane.getQueue().removeOffer(agent);
			}
		}
	}
}
