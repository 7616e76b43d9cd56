/*
 * Passability mask that uses road directions within Manhattan distance 2 of the search origin and
 * general passable directions beyond that.
 */
package com.quavezo.robotic.pathfinding;

import app.command.GameUtil;

import com.quavezo.robotic.tilemap.TileMap;

public final class ThresholdCost extends CostMapBase
{
	private TileMap source;
	private int origin;
	
	public ThresholdCost(TileMap source) {
		this.source = source;
	}
	
	@Override
	public final void setOrigin(int origin) {
		this.origin = origin;
	}
	
	@Override
	public final byte passableMask(int cellIndex)
	{
		// Example: a cell at distance 2 gets road directions only, while one at distance 3 gets
		// every passable direction.
		return (GameUtil.manhattanDistance(origin, cellIndex) < 3 ?
				source.getRoadDirections(cellIndex) : source.getPassableDirs(cellIndex));
	}
}
