/*
 * Filters path searches by owner: a tile counts as a destination when its traffic node belongs to
 * the player given at construction, and its code comes from that player's traffic bits in the
 * client tile grid. Only isDestination and getCode are implemented. The other PathSink methods
 * throw UnsupportedOperationException, so a search must call only those two.
 */
package com.quavezo.robotic.model.owner;

import com.quavezo.robotic.road.walk.PathSink;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.ExtendedTile;

/**
 * Path sink that accepts tiles whose traffic node belongs to the given player.
 */
public final class OwnerFilter implements PathSink {
	private byte owner;

	public OwnerFilter(byte owner) {
		this.owner = owner;
	}

	@Override
	public final boolean isDestination(int jointIndex) {
		final ExtendedTile tile = GameEngine.instance.clientWorld.tileGrid.getTile(jointIndex);
		// A missing tile is never a destination.
		return tile != null && tile.trafficNodePlayer == owner;
	}

	@Override
	public final byte getCode(int jointIndex) {
		return GameEngine.instance.clientWorld.tileGrid.getTrafficBits(jointIndex, owner);
	}

	@Override
	public final void step(int i, byte v) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void mark(int i) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean isBuffered() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void begin() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void end() {
		throw new UnsupportedOperationException();
	}
}
