package com.quavezo.robotic.worker.pathfinding;

import com.quavezo.robotic.game.level.LevelBase;
import com.quavezo.robotic.agent.tile.TileGrid;
import pka.android.core.util.direction.Directions;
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
		unitType = level.unitType;
		grid = LevelBase.currentGrid();
		return this;
	}


	/*=========================================================================
		Operation
	=========================================================================*/

	@Override
	public float estimate(final int source, final int target) {
		return Math.abs((short) target - (short) source) +
				Math.abs((target >> 16) - (source >> 16));
	}

	@Override
	public int successors(final int index, final int parent, final int[] children, final float[] costs) {
		// compute back direction
		byte back = -1;
		final byte heading = Directions.directionBetween(parent, index);
		if (heading != -1) {
			back = Directions.opposite(heading);
		}

		int k = 0;
		for (byte i = 0; i < 4; i++) {
			if (i != back) {
				int tileIndex = Directions.NEIGHBOR_OFFSETS[i] + index;
				if (grid.canStep(tileIndex, i, unitType)) {
					children[k] = tileIndex;
					// penalize direction changes slightly
					costs[k++] = heading == i ? 1 : 1.2f;
				}
			}
		}
		return k;
	}

}
