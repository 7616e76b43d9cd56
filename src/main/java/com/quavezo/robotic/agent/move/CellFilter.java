/*
 * Supplies the per-cell passability bits for the uniform-cost search in DecidingState. It also
 * records the first free-land cell it visits as a sowing candidate in that state's targetCell. It
 * reads the farmer, crop mask and plant that DecidingState.update sets just before the search, so
 * it only gives meaningful answers during that call.
 */
package com.quavezo.robotic.agent.move;

import com.quavezo.robotic.tilemap.TileMap;
import pka.util.ai.search.grid.PassabilityMask;
import pka.android.core.direction.Direction;

final class CellFilter implements PassabilityMask
{
    private DecidingState owner;

    CellFilter(DecidingState owner)
    {
        this.owner = owner;
    }

    @Override
    public final byte passableMask(int index)
    {
        final TileMap tiles = this.owner.farmer.world.grid;

        //remember the first enterable cell as a place for sowing
        if (this.owner.targetCell == -268435457 && tiles.isFreeLand(index))
        {
            this.owner.targetCell = index;
        }

        byte passabilityMask;

        if (tiles.isFarmland(index, this.owner.cropMask)) //farmland cells are passable in every direction
        {
            passabilityMask = -1;
        }
        else
        {
            // Other cells start from their road directions and lose each bit whose neighbour lies
            // outside the plant's range. For example, road mask 0b0101 with neighbour 2 out of
            // range becomes 0b0001.
            passabilityMask = tiles.getRoadDirections(index);

            for (byte i = 0; i < 4; ++i)
            {
                final byte dir = (byte)(1 << i);

                //restriction for entrance to the linked cells
                if ((passabilityMask & dir) != 0 && !this.owner.plant.isWithinRange(index + Direction.NEIGHBOR_OFFSETS[i]))
                {
                    passabilityMask &= ~dir;
                }
            }
        }

        return passabilityMask;
    }
}
