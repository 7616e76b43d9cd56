/*
 * Type id for the abstract Tile; create returns null.
 */
package com.quavezo.robotic.map.grid;

final class TileType extends pka.io.Schema {
    TileType(Class cls) {
        super(266331003, cls);
    }

    @Override
    public final Object create() {
        return null;
    }
}
