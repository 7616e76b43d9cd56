/*
 * Passability mask that reports, for each cell, the road directions of the owning path finder's
 * tile map.
 */
package com.quavezo.robotic.pathfinding;

public final class MapCost extends CostMapBase
{
	private PathFinder owner;
	
	MapCost(PathFinder owner) {
		this.owner = owner;
	}
	
	@Override
	public final byte passableMask(int cellIndex)
	{
		return owner.map.getRoadDirections(cellIndex);
	}
}
