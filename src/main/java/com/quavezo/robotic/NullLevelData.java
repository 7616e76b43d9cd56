/*
 * Empty tile grid used until a level is set: cell lookups return no tile and adjacency checks
 * always fail.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.map.grid.Tile;
import com.quavezo.robotic.map.grid.TileGrid;

final class NullLevelData extends TileGrid {
    @Override
    public final Tile getCell(int performer) {
        return null;
    }

    @Override
    public final boolean checkAdjacent(int x, byte y, byte layer) {
        return false;
    }
}
