/*
 * Accepts a tile when it is clear toward coordinate 0 and a road from it to 0 gets built. It also
 * accepts once more than four clear tiles have been counted, and the count never resets.
 */
package com.quavezo.robotic.ai.planning;

import com.quavezo.robotic.tilemap.ExtendedTile;
import pka.util.collect.Filter;

final class RoadEndpointFilter implements Filter
{
    private int visits;
    private RoadPlanner owner;
    
    @Override
    public final boolean accept(final Object v) {
        final ExtendedTile tile = (ExtendedTile)v;
        if (this.owner.context.isClear(tile.value, 0)) {
            ++this.visits;
            if (this.owner.buildRoad(tile.value, 0)) {
                return true;
            }
            if (this.visits > 4) {
                return true;
            }
        }
        return false;
    }
    
    RoadEndpointFilter(final RoadPlanner owner) {
        this.owner = owner;
    }
}
