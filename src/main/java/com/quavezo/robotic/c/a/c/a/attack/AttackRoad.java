/*
 * One attack candidate: a position plus two flags, judged against the tiles within range 2. score
 * returns -1000 for a position lacking the enemy road mark, near enemy firms without hasFallback,
 * with no own units, or inside an enemy defense site's power range. Otherwise it sums local
 * presence, closeness of own units and nearby own firms. It also sets bonusFlag, which
 * AttackPlanner.replan reads, and both flags persist through write and read.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.tilemap.ExtendedTile;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.sim.ai.MoveBuffer;
import com.quavezo.robotic.battle.Player;
import com.quavezo.robotic.ai.planning.RoadPlanner;
import com.quavezo.robotic.search.node.SearchNode;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.map.grid.CellBits;
import pka.android.core.pathfinding.PathSearch;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.math.MathUtil;

import java.io.IOException;

public class AttackRoad extends SearchNode
{
	public static final Schema TYPE12;

	boolean				hasFallback, bonusFlag;

	@Override
	public final boolean isAlive()
	{
		return position != 0xefffffff;
	}

	@Override
	public final void reset()
	{
		// Clears hasFallback but keeps bonusFlag, which only a score passing every rejection
		// rewrites.
		super.reset();
		hasFallback = false;
	}

	public final float score()
	{
		Player enemy = planner.otherSide();
		Player me = planner.context;
		MoveBuffer units = me.unitList;
		TileMap store = planner.getGrid();

		if (!store.hasRoadMark(position, enemy.playerId))
		{
			RoadPlanner.logMessage();
			return -1000F;
		}

		TileMap grid = store;
		PathSearch fs = planner.search;
		int nearbyRange = 2;
		int i = position;
		int j = 0;
		// Every tile the search yields is walked until it returns the no-position value. The loop
		// tallies locked and occupied tiles, own tiles of cell type 2, and own and foreign firms;
		// own farmSite firms count into uniqueOwners.
		fs.start(i, j, nearbyRange);
		int neighbourCount = 0;
		int mineOcc = 0;
		int contested = 0;
		int uniqueOwners = 0;
		int myFirms = 0;
		int theirFirms = 0;
		byte myId = me.playerId;
		do
		{
			int r = fs.next();
			if (r == 0xefffffff)
				break;
			byte slot1 = CellBits.getCellType(grid.getTileValue(r));
			ExtendedTile tile = grid.tileAt(r);
			if (tile != null)
			{
				if (tile.isLocked(myId))
					neighbourCount++;
				if (tile.hasPlayer(myId))
				{
					mineOcc++;
					if (slot1 == 2)
						contested++;
				}
				Building build = tile.getBuilding();
				if (build instanceof BinnedFirm)
				{
					BinnedFirm firm = (BinnedFirm) build;
					if (firm.typeIndex >= 0)
					{
						if (firm.cellIndex == myId)
						{
							myFirms++;
							if (firm.typeIndex == SiteRegistry.farmSite.typeId)
								uniqueOwners++;
						}
						else
						{
							theirFirms++;
						}
					}
				}
			}
		} while (true);

		if (theirFirms > 0 && !hasFallback)
		{
			return -1000F;
		}

		if (me.countUnitsAt(position) == 0)
		{
			return -1000F;
		}

		if (enemy.unitList.filterByTypeWithin(SiteRegistry.defenseSite, position, SiteRegistry.defenseSite.getPower()) != 0)
		{
			return -1000F;
		}

		int d1 = enemy.unitList.nearestDistance(position);
		int d2 = units.nearestDistance(position);
		// Groups as (mineOcc >= 3 and no enemy firms and the enemy's nearest unit over 8 away and
		// farther than ours) or (an own farm firm and a contested tile).
		bonusFlag = mineOcc >= 3 && (theirFirms == 0 && d1 > 8 && d1 > d2) || (uniqueOwners > 0 && contested > 0);
		// Each part is clamped into 0..100; e.g. mineOcc 4, neighbourCount 3, d2 5 and one own
		// firm give 70 + 100 + 50 = 220, or 420 with bonusFlag.
		int score = MathUtil.clampInt(0, 100, (mineOcc + neighbourCount) * 10);
		score += MathUtil.clampInt(0, 100, (15 - d2) * 10);
		int bonus = MathUtil.clampInt(0, 100, myFirms * 50);
		score += bonus;
		if (bonusFlag)
			score += 200;
		if (hasFallback)
			score += 400;

		return score;
	}

	@Override
	public final boolean isDone()
	{
		assert isAlive();
		return planner.context.activateUnits(position, 1, true);
	}

	@Override
	public String toString()
	{
		try {
			return isAlive() ? "AttackRoad: Pos:" + GameUtil.coordToString(position) + "  Site:" + planner.board.grid.updateBumps(position) + "   Age:" + visits + "  Fitness:" + fitness : "AttackRoad: not alive";
		} catch (RuntimeException r)
		{
			AppUtil.logWarning(this + "  " + planner + "  __  " + (planner != null ? ((Object) (planner.board)) : ""));
			throw r;
		}
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException
	{
		super.write(writer);
		writer.writeBool(hasFallback);
		writer.writeBool(bonusFlag);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException
	{
		super.read(reader, version);
		hasFallback = reader.input.readBoolean();
		bonusFlag = reader.input.readBoolean();
	}

	static 
	{
		TYPE12 = new AttackRoadType(AttackRoad.class);
	}
}
