/*
 * Gives a grid path search a Manhattan estimate and, for one player's side, the passable neighbors
 * of a tile with their step costs. bind must be called first to set the side and grid, and it
 * returns the instance so it can be passed straight to a search.
 */
package com.quavezo.robotic.ai.planning;

import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.battle.Player;
import pka.android.core.direction.Direction;
import pka.util.ai.search.grid.HeuristicFunction;
import pka.util.ai.search.grid.SuccessorFunction;

public final class RoadGridNeighbors implements HeuristicFunction, SuccessorFunction
{
    private TileMap grid;
    private byte side;
    
    public final RoadGridNeighbors bind(final Player owner) {
        this.side = owner.playerId;
        this.grid = owner.world.grid;
        return this;
    }
    
    // Manhattan distance; x is the low, y the high 16 bits of a coordinate
    @Override
    public final float estimate(final int goalNode, final int endNode) {
        final short x = (short)endNode;
        // The short cast keeps x signed from the low half, while the arithmetic shift keeps the
        // sign of y.
        final int y = endNode >> 16;
        final int ex = (short)goalNode;
        final int ey = goalNode >> 16;
        return Math.abs(x - ex) + Math.abs(y - ey);
    }
    
    @Override
    public final int successors(final int coord, final int parent, final int[] neighbors, final float[] cost) {
        int count = 0;
        final byte dir = Direction.directionBetween(parent, coord);
        // The step back toward the parent is skipped. At a start with no direction (-1) all four
        // are tried, so the caller's arrays need room for four.
        final byte above = (byte)((dir == -1) ? -1 : ((dir + 2) % 4));
        for (byte otherDir = 0; otherDir < 4; ++otherDir) {
            if (otherDir != above) {
                final int neighbor = coord + Direction.NEIGHBOR_OFFSETS[otherDir];
                if (this.grid.checkAdjacent(neighbor, otherDir, this.side)) {
                    neighbors[count] = neighbor;
                    float weight;
                    // Own road costs 1, one-way tiles 8, cell types 4 and 5 or tiles with nonzero
                    // length 4, and anything else 2.
                    if (this.grid.hasRoadMark(neighbor, this.side)) {
                        weight = 1.0f;
                    }
                    else {
                        final int packed = this.grid.getTileValue(neighbor);
                        if (CellBits.getOneWayFlag(packed) != 0) {
                            weight = 8.0f;
                        }
                        else {
                            final byte type = CellBits.getCellType(packed);
                            weight = ((type == 4 || type == 5 || CellBits.getLength(packed) != 0) ? 4 : 2);
                        }
                    }
                    // A change of direction adds 0.5: straight onto a plain tile costs 2.0, a turn
                    // onto own road 1.5.
                    final float mulWeight = ((dir == otherDir) ? 0.0f : 0.5f) + weight;
                    cost[count] = mulWeight;
                    ++count;
                }
            }
        }
        return count;
    }
}
