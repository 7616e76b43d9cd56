/*
 * Holds the extra state a grid keeps only for occupied tiles: player bytes, owner, traffic node
 * player, a site entity index and four subtile slots of entity ids, where -1 means empty.
 * setSubtile and clearSubtile check slot occupancy under assertions before storing. isEmpty tells
 * the grid when a tile can go back to its pool, and reset restores the defaults before the tile is
 * reused.
 */
package com.quavezo.robotic.agent.tile;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.map.grid.RoadGeometry;
import com.quavezo.robotic.map.grid.Tile;

public class ExtendedTile extends Tile {

	private static boolean assertionsDisabled = (!com.quavezo.robotic.agent.tile.ExtendedTile.class
			.desiredAssertionStatus());
	private short subtile0 = -1;
	private short subtile1 = -1;
	private short subtile2 = -1;

	/**
	 * Packed map position, used only in assertion and dump messages.
	 */
	private int position;

	public byte trafficNodePlayer;

	/**
	 * id des site localisé sur la tile
	 */
	public short siteIndex = -1;

	private short subtile3 = -1;

	public ExtendedTile() {
		super();
	}

	public final Firm countPlayers() {
		// Looks the site up in the global client world and casts it to Firm; a siteIndex of -1
		// gives null.
		return this.siteIndex == -1 ? null
				: (Firm) GameEngine.instance.clientWorld.entities[this.siteIndex];
	}

	public final short getSubtile(byte subtile) {
		short r = 0;

		switch (subtile) {
		case 0:
			r = subtile0;
			break;
		case 1:
			r = subtile1;
			break;
		case 2:
			r = subtile2;
			break;
		case 3:
			r = subtile3;
			break;
		case 4:
			// Selector 4 reads and writes the same slot as selector 0.
			r = subtile0;
			break;
		default:
			throw new IllegalArgumentException("subTile=" + subtile);
		}

		return r;
	}

	public final void setSubtile(byte subtile, short id) {
		// Under assertions, rejects placing an id on an occupied slot, but only for selectors that
		// RoadGeometry.isBitSet accepts.
		if (!assertionsDisabled
				&& (RoadGeometry.isBitSet(subtile))
				&& (getSubtile(subtile) != -1)) {
			throw new AssertionError(GameUtil.coordToString(position)
					+ " Try to put: " + Worker.describeId(id)
					+ " on subtile " + subtile + " with: "
					+ Worker.describeId(getSubtile(subtile))
					+ GameEngine.instance.simulation.nameOf(getSubtile(subtile)));
		}
		storeSubtile(subtile, id);
	}

	private void storeSubtile(byte subtile, short id) {
		switch (subtile) {
		case 0:
			subtile0 = id;
			break;
		case 1:
			subtile1 = id;
			break;
		case 2:
			subtile2 = id;
			break;
		case 3:
			subtile3 = id;
			break;
		case 4:
			subtile0 = id;
			break;
		// Selector 5 is accepted but stores nothing.
		case 5:
			break;
		default:
			throw new IllegalArgumentException("subTile=" + subtile);
		}
	}

	public final boolean isEmpty() {
		return (player1 == 0) && (player2 == 0) && (siteIndex == -1)
				&& (subtile0 == -1) && (subtile1 == -1) && (subtile2 == -1)
				&& (subtile3 == -1);
	}

	@Override
	public final void reset() {
		player1 = 0;
		player2 = 0;
		owner = -1;
		trafficNodePlayer = 0;
		siteIndex = -1;
		subtile0 = -1;
		subtile1 = -1;
		subtile2 = -1;
		subtile3 = -1;
	}

	public final void clearSubtile(byte subtile, short id) {
		switch (subtile) {
		// Selectors -1 and 5 are ignored here before any check or store.
		case -1:
		case 5:
			return;
		}
		// Under assertions, the slot must hold exactly the id being removed.
		if (!assertionsDisabled
				&& getSubtile(subtile) != id) {
			throw new AssertionError(GameUtil.coordToString(position)
					+ " Try to remove: " + Worker.describeId(id)
					+ " on subtile " + subtile + " with: "
					+ Worker.describeId(getSubtile(subtile)));
		}

		storeSubtile(subtile, (short) -1);
	}

	public final ExtendedTile setPosition(int position) {
		this.position = position;
		return this;
	}

	public final void dump() {
		System.out.println("CExtendedTile.dump() "
				+ GameUtil.coordToString(position));
		System.out.println("   trafficNodePlayer: " + trafficNodePlayer);
		System.out.println("   site: " + countPlayers());
		for (int subtile = 0; subtile < 4; subtile++) {
			System.out.println("  subtile" + subtile + ": "
					+ GameEngine.instance.clientWorld.describeEntity(getSubtile((byte) subtile)));
		}
	}
}
