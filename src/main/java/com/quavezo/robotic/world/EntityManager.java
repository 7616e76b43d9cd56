/*
 * Client-side table of entities indexed by id, filled and emptied by StateCommands callbacks:
 * setState adds laborers, setFull adds firms, setSpeed adds or renames levels, and setId removes
 * entries. Additions go through register, which also refreshes each entity's region flag. setCount
 * starts the session once. setClock moves the clock fields forward and fires the world's onTurn at
 * every multiple of 570 ticks. cells, managers and players all share one array.
 */
package com.quavezo.robotic.world;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.pathfinding.PathFinder;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.remote.command.StateCommands;

public class EntityManager implements StateCommands {
	public int turn;
	private boolean started;
	public int clock = -1;
	/** The clock, as read by the views and workers. */
	public int tick = -1;
	public int time = -1;
	public TileGrid grid = new TileGrid();
	/**
	 * The same object as grid.
	 */
	public TileGrid tileGrid = grid;
	/**
	 * Ids index this array directly, so every id must be below 2048.
	 */
	public Entity[] entities = new Entity[2048];
	public PathFinder router;
	public LevelBase[] cells;
	/** The same table of levels by player type. */
	public LevelBase[] managers;
	public LevelBase[] players;
	private int lastStep;
	public boolean verbose;
	
	public EntityManager(int cells2, boolean debug) {
		this.router = new PathFinder(this.grid);
		// One extra entry lets every type from 0 to cells2 be used as an index.
		this.cells = new LevelBase[cells2 + 1];
		this.managers = this.cells;
		this.players = this.cells;
		this.verbose = debug;
	}
	
	public final void addLevel(LevelScreen cell) {
		if (cell != null) this.cells[cell.type] = cell;
	}
	
	@Override public final void setCount(int count) {
		// A second setCount trips this assert when assertions are enabled.
		assert !this.started;
		this.started = true;
		this.turn = count;
		GameEngine.instance.session.attach(this);
		GameEngine.instance.world.onStarted();
	}
	
	@Override public final void setMax(int maxId) {
		throw new IllegalAccessError();
	}
	
	@Override public final void setState(short aid, byte level, byte stage) {
		register(new Laborer(aid, level, stage));
	}
	
	@Override public final void setFull(short aid, byte level, byte site, int tileIndex, byte direction, short workerList) {
		// level becomes the firm's entity type and site becomes its subType.
		register(new Firm(aid, level, site, tileIndex, direction, workerList));
	}

	@Override public final void setSpeed(short levelId, byte unitType) {
		// An existing level object is kept and given the new id, then registered under that id.
		if (this.cells[unitType] != null) {
			this.cells[unitType].id = levelId;
		} else {
			this.cells[unitType] = new LevelBase(levelId, unitType);
		}
		register(this.cells[unitType]);
	}

	/**
	 * For each level, resets its move history, then counts the client world's active laborers of
	 * that type at level 5 into dirBacks, by kind.
	 */
	@Override public final void reset() {
		final LevelBase[] cells2 = this.cells;
		for (int i = 0; i < cells2.length; i++) {
			LevelBase cell;
			if ((cell = cells2[i]) != null) {
				cell.moveHistory.reset();
				EntityManager clientWorld = GameEngine.instance.clientWorld;
				for (Entity entity: clientWorld.entities) {
					if (entity != null) {
						if (entity instanceof Laborer) {
							final Laborer worker;
							if ((worker = (Laborer) entity).active) {
								if (entity.type == cell.type) {
									switch (worker.level) {
										case 5: {
											cell.moveHistory.dirBacks[worker.kind].add(1);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void register(Entity entity) {
		final short id = entity.id;
		// A duplicate id trips this assert when assertions are enabled; otherwise the new entity
		// overwrites the old one.
		assert this.entities[id] == null;
		this.entities[id] = entity;
		entity.refreshFlags();
	}
	
	@Override public final void setId(short id) {
		// The type is read first, since the entry is nulled before the owning level refreshes.
		final byte type = this.entities[id].type;
		this.entities[id].onUpdate(this.clock);
		this.entities[id] = null;
		if (this.cells[type] != null) {
			this.cells[type].refresh();
		}
	}
	
	public final void setClock(int clock2) {
		assert clock2 >= this.clock : "Reverse clock " + this.clock + " => " + clock2;
		// a turn boundary was crossed
		if (this.lastStep / 570 < clock2 / 570) GameEngine.instance.world.onTurn();
		this.lastStep = clock2;
		this.clock = clock2;
		this.tick = clock2;
		this.time = clock2;
	}
	
	public final Laborer getEntityAt(int id) {
		return (Laborer) this.entities[id];
	}
	
	/**
	 * Walks ids from seed.id + step in the direction of step. It returns the first entity with the
	 * level's type and exactly the match class (subclasses do not match), or null at either end of
	 * the table.
	 */
	public final Worker findSameType(Worker seed, int step, LevelBase levelDefinition, Class match) {
		assert step == 1 || step == -1;
		final byte type = levelDefinition.type;
		int id = seed.id + step;
		Worker entity;
		while (id >= 0 && id < this.entities.length) {
			final Entity entity2;
			if ((entity2 = this.entities[id]) != null) {
				if (entity2.type == type) {
					if (entity2.getClass() == match) {
						entity = (Worker) entity2;
						return entity;
					}
				}
			}
			id += step;
		}
		entity = null;
		return entity;
	}

	public final Worker findRelative(Worker seed, int step, LevelBase levelDefinition, Class match) {
		return findSameType(seed, step, levelDefinition, match);
	}

	public final Firm getFirm(short ent) {
		// -1 maps to null; any other id is cast, which throws ClassCastException if that entry is
		// not a Firm.
		return ent == -1 ? null : (Firm) this.entities[ent];
	}
	
	public final Worker getWorker(short ent) {
		return ent == -1 ? null : (Worker) this.entities[ent];
	}
	
	public final boolean isStarted() {
		return this.started;
	}
	
	public final String describeEntity(short ent) {
		return ent == -1 ? "-" : String.valueOf(this.entities[ent]);
	}

	public final Worker getUnit(short ent) {
		return getWorker(ent);
	}

	public final Entity getEntity(short ent) {
		return this.entities[ent];
	}

	public final boolean canBuild(Site site) {
		return isSiteAvailable(site);
	}

	public final boolean isSiteAvailable(Site site) {
		// A site's availability depends on the turn count set by setCount.
		return site.isAvailable(this.turn);
	}
}
