/*
 * A four-neighbour grid graph for the path search. estimate gives the Manhattan distance between
 * packed cell indices, and successors lists the neighbours of a cell that the tile grid allows for
 * the level's unit type. init must run before either method, because it sets the unit type and
 * takes the world's tile grid.
 */
package com.quavezo.robotic.worker.pathfinding;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.agent.tile.TileGrid;
import pka.android.core.direction.Direction;
import pka.util.ai.search.grid.HeuristicFunction;
import pka.util.ai.search.grid.SuccessorFunction;

public final class GridGraph implements HeuristicFunction, SuccessorFunction {

	/*=========================================================================
		Data fields
	=========================================================================*/

	private byte unitType;
	private TileGrid grid;


	/*=========================================================================
		Setup
	=========================================================================*/

	public GridGraph init(final LevelBase level) {
		unitType = level.type;
		grid = GameEngine.instance.clientWorld.grid;
		return this;
	}


	/*=========================================================================
		Operation
	=========================================================================*/

	@Override
	public float estimate(final int source, final int target) {
		// Low 16 bits hold x and high bits hold y; from (2,1) to (5,3) the estimate is 3 + 2 = 5.
		return Math.abs((short) target - (short) source) +
				Math.abs((target >> 16) - (source >> 16));
	}

	@Override
	public int successors(final int index, final int parent, final int[] children, final float[] costs) {
		// compute back direction
		byte back = -1;
		final byte heading = Direction.directionBetween(parent, index);
		// When the heading is -1, back stays -1 and all four directions are tried.
		if (heading != -1) {
			back = Direction.opposite(heading);
		}

		int k = 0;
		for (byte i = 0; i < 4; i++) {
			if (i != back) {
				int tileIndex = Direction.NEIGHBOR_OFFSETS[i] + index;
				if (grid.checkAdjacent(tileIndex, i, unitType)) {
					children[k] = tileIndex;
					// penalize direction changes slightly
					costs[k++] = heading == i ? 1 : 1.2f;
				}
			}
		}
		// children and costs need room for four entries, the count reached when no back direction
		// is excluded.
		return k;
	}

}
