/*
 * Adds to the base tile grid a sparse layer of ExtendedTile objects, at most one per cell, taken
 * from a fixed pool on demand and returned once empty. setData must run first, since it sizes the
 * pool and the per-cell array. obtainTile creates or reuses a cell's tile, callers such as
 * setPalette fill it, and releaseTile gives it back once isEmpty holds. Readers treat a missing
 * tile as empty. checkAdjacent combines base cell bits, bump masks and the tile's traffic data to
 * accept or reject a cell for a direction and player.
 */
package com.quavezo.robotic.agent.tile;

import app.command.GameUtil;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.map.grid.Tile;
import com.quavezo.robotic.remote.command.IntCommands;

import pka.util.pool.ArrayPool;

public class TileGrid extends com.quavezo.robotic.map.grid.TileGrid
		implements IntCommands {
	private static boolean assertionsDisabled = (!com.quavezo.robotic.agent.tile.TileGrid.class
			.desiredAssertionStatus());

	private transient ArrayPool pool;
	/**
	 * Indexed like the base grid; null means the cell has no extended state.
	 */
	private ExtendedTile[] tiles2;

	public TileGrid() {
	}

	public TileGrid(int width, int height) {
		super();
		setData(width, height, new int[width * height]);
	}

	@Override
	public final Tile getCell(int position) {
		return getTile(position);
	}

	@Override
	public final void setArray(int width, int height, int[] values) {
		// Cloned so that later changes to the caller's array do not reach the grid.
		setData(width, height, (int[]) values.clone());
	}

	@Override
	public final void setData(int width, int height, int[] values) {
		super.setData(width, height, values);

		ExtendedTile[] pooled;

		// pool sized to about a third of the map plus a fixed margin
		int poolSize = (int) (width * height * 0.33F) + 50;
		pooled = new ExtendedTile[poolSize];
		for (int j = 0; j < poolSize; j++) {
			pooled[j] = new ExtendedTile();
		}
		this.pool = new ArrayPool(pooled, poolSize);

		tiles2 = new ExtendedTile[width * height];
	}

	@Override
	public final void setPair(int position, int packedVal) {
		super.setTileValue(position, packedVal);
	}

	@Override
	public final void setPalette(int position, byte player1, byte player2,
			byte owner, byte trafficNodePlayer, byte extra) {
		ExtendedTile tile;
		tile = obtainTile(position);
		tile.player1 = player1;
		tile.player2 = player2;
		tile.owner = owner;
		tile.trafficNodePlayer = trafficNodePlayer;
		tile.extra = extra;
		// Releasing right after writing returns the tile to the pool if the written values leave
		// it empty.
		releaseTile(position);
	}

	public final short getSiteIndex(int position) {
		ExtendedTile tile = getTile(position);
		return tile == null ? -1 : tile.siteIndex;
	}

	public final byte getTrafficBits(int position, byte player) {
		ExtendedTile tile = getTile(position);
		return tile == null ? 0 : tile.getPlayerValue(player);
	}

	public final boolean hasTraffic(int position, byte player) {
		return getTrafficBits(position, player) != 0;
	}

	public final boolean isLoaded() {
		return tiles != null;
	}

	public final ExtendedTile getTile(int position) {
		return this.tiles2[GameUtil.linearIndex(position, this.width)];
	}

	public final boolean isBlocked(int position, byte player) {
		ExtendedTile tile = getTile(position);
		return (tile != null) && (tile.hasOtherPlayer(player));
	}

	public final ExtendedTile obtainTile(int position) {
		ExtendedTile result;
		// Position -268435457 yields null instead of a tile.
		if (position == -268435457) {
			result = null;
		} else {

			if (!assertionsDisabled) {
				if (!containsPacked(position)) {
					throw new AssertionError("Out of map: "
							+ GameUtil.coordToString(position));
				}
			}
			int index = GameUtil.linearIndex(position, this.width);
			if (this.tiles2[index] != null) {
				result = this.tiles2[index];
			} else {
				ExtendedTile[] slots = this.tiles2;
				ExtendedTile tile = (ExtendedTile) this.pool.acquire();
				// The tile records its position so that assertion and dump messages can name it.
				result = tile.setPosition(position);
				slots[index] = result;
			}
		}

		return result;
	}

	public final void release(int position) {
		releaseTile(position);
	}

	public final void releaseTile(int position) {
		int index = GameUtil.linearIndex(position, this.width);
		ExtendedTile tile = tiles2[index];
		// Only tiles that isEmpty accepts go back to the pool; the cell's slot is cleared and the
		// tile is reset for its next use.
		if ((tile != null) && (tile.isEmpty())) {
			tiles2[index] = null;
			this.pool.release(tile);
			tile.reset();
		}
	}

	@Override
	public final boolean checkAdjacent(int position, byte direction, byte prevPlayer) {
		byte player = prevPlayer;
		byte dir = direction;
		boolean result = false;
		int cell = position;

		if (containsPacked(cell)) {
			int value = getTileValue(cell);

			if (!CellBits.isRoadCell(value)) {
				if (!isLocked(cell)) {
					if ((CellBits.getCellType(value) != 11)
							|| (CellBits.getDirection(value) != player)) {
						ExtendedTile tile = getTile(cell);
						if (tile != null) {
							// A nonzero trafficNodePlayer other than player rejects the cell.
							if ((tile.trafficNodePlayer != 0)
									&& (tile.trafficNodePlayer != player)) {
								return result;
							}
							if (dir != -1) {
								// Rejects the cell when the opponent value has bit dir or bit
								// (dir+2)%4 set (dir 1 tests 2 | 8 = 10), or when adding bit dir
								// gives player more than one bit while another player is present.
								if ((((tile.getOpponentValue(player)
										& (1 << dir | 1 << (dir + 2) % 4)) != 0) || (((byte) Integer
										.bitCount(tile.getPlayerValue(player) | 1 << dir) > 1) && (tile
										.hasOtherPlayer(player))))) {
									return result;
								}
							}
						}
						byte bumpMask = getBumpMask(cell);
						// An empty bump mask always passes, and so does an even bump bit count
						// when no direction is given.
						if ((bumpMask == 0)
								|| ((dir == -1) && (((byte) Integer
										.bitCount(bumpMask) % 2 == 0)))) {
							result = true;
						} else {
							byte rotated = GameUtil.rotateNibble((byte) 9,
									(byte) dir);
							// Otherwise the mask must equal the rotated pattern or its low-nibble
							// complement; a rotated value of 9 (1001) has complement 6 (0110).
							result = (bumpMask == rotated)
									|| (bumpMask == (~rotated & 0xF));
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public final void dumpTile(int position) {
		super.dumpTile(position);
		ExtendedTile tile = getTile(position);
		if (tile != null) {
			tile.dump();
		}
	}
}
