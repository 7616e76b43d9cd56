/*
 * Gives subclasses static access to the client world's tile grid.
 */
package com.quavezo.robotic.world;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;

public class SimAccess {
	public static TileGrid getGrid() {
		return GameEngine.instance.clientWorld.grid;
	}
}
