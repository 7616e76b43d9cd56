package com.quavezo.robotic.game.level;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.route.counters.RouteCounters;
import com.quavezo.robotic.ui.lab.marker.Marker;

import pka.util.collection.ObjectArray;

/**
 * Per-player level state. Type is the player's side, and the methods here treat sides 1 and 2 as
 * the two opponents.
 */
public class LevelBase extends Entity implements Marker
{
	/**
	 * Currently selected unit.
	 */
	public Firm selectedUnit;
	public RouteCounters moveHistory = new RouteCounters();


	/**
	 * List of all players units.
	 */
	public final ObjectArray unitList = new ObjectArray(
			new Firm[512], (byte) 0);


	/**
	 * -1 means no selected unit; getDistance relies on this value.
	 */
	public short selectedUnitId = -1;

	/**
	 * Instantiates a new level base.
	 *
	 * @param id             the id
	 * @param type           the type
	 */
	public LevelBase(short id, byte type)
	{
		super(id, type);
	}

	public void addEntity(Worker e)
	{
		// Only the first derelict Firm added becomes the selection. Later ones never replace it
		// here.
		if (this.selectedUnit == null)
		{
			if (e instanceof Firm)
			{
				Firm b = (Firm) e;

				if (b.isDerelict())
				{
					this.selectedUnit = (Firm) e;
					this.selectedUnitId = e.id;
				}

			}
		}

		if (e instanceof Laborer)
		{
			this.moveHistory.enter(
					((Laborer) e).getKind());
		} else if (e instanceof Firm)
		{
			final Firm building = (Firm) e;

			// Null firms are listed but not counted. The total rises before the add, so a firm
			// dropped at the 512 limit is still counted.
			if (!building.isNullFirm())
				this.moveHistory.increaseTotal();

			try
			{
				this.unitList.add(building);
			} catch (ArrayIndexOutOfBoundsException ex)
			{
				// The unit is dropped from the list but play goes on; only a warning is logged.
				AppUtil.logWarning("Limit reached", ex);

			}
		}
	}

	public void onEnter()
	{
	}

	/**
	 * Called when one of the player's entities was removed; only the local
	 * player's screen has views to update.
	 */
	public void refresh()
	{
	}

	/**
	 * Checks if is own unit.
	 *
	 * @param entity the b
	 * @return true, if is own unit
	 */
	public final boolean isOwnUnit(Worker entity)
	{
		// Ownership is decided by side: the entity must be active and have this player's type.
		return entity.active
				&& entity.type == type;
	}

	/**
	 * Find previous unit.
	 *
	 * @param building the building
	 * @return the building
	 */
	public final Firm findPreviousUnit(Firm building)
	{
		// A step of -1 or +1 picks the neighbour in clientWorld order, limited to this player and
		// the given class.
		return (Firm) GameEngine.instance.clientWorld.findRelative(
				building, -1, this,
				Firm.class);
	}

	/**
	 * Find next unit.
	 *
	 * @param building the building
	 * @return the building
	 */
	public final Firm findNextUnit(Firm building)
	{
		return (Firm) GameEngine.instance.clientWorld.findRelative(
				building, 1, this,
				Firm.class);
	}

	/**
	 * Find previous cell.
	 *
	 * @param laborer the building
	 * @return the laborer
	 */
	public final Laborer findPreviousCell(Laborer laborer)
	{
		return (Laborer) GameEngine.instance.clientWorld.findRelative(
				laborer, -1, this,
				Laborer.class);
	}

	/**
	 * Find next cell.
	 *
	 * @param laborer the building
	 * @return the laborer
	 */
	public final Laborer findNextCell(Laborer laborer)
	{
		return (Laborer) GameEngine.instance.clientWorld.findRelative(
				laborer, 1, this,
				Laborer.class);
	}

	/**
	 * Find the distance to the opponent's selected unit
	 *
	 * @param targetTile the target tile
	 * @return the distance, 99999 if the opponent has none
	 */
	public final int getDistance(int targetTile)
	{
		final short opponentUnitId = getOpponent().selectedUnitId;
		return opponentUnitId == -1 ? 99999 : GameUtil.manhattanDistance(targetTile,
				GameEngine.instance.clientWorld.getUnit(opponentUnitId).slot);
	}

	/**
	 * Return other player.
	 *
	 * @return opponent player
	 */
	public final LevelBase getOpponent()
	{
		// Type 1 maps to 2, and any other type maps to 1.
		final short otherKey = (short) (type == 1 ? 2
				: 1);
		return GameEngine.instance.clientWorld.players[otherKey];
	}

	/**
	 * Return players side for rendering.
	 */
	public final int getBoardOffset()
	{
		// Type 1 gives 8 and type 2 gives 24.
		return ((type - 1) << 4) + 8;
	}
}
