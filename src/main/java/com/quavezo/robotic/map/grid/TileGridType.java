/*
 * Type id for the abstract TileGrid; create builds no instance and returns null.
 */
package com.quavezo.robotic.map.grid;

final class TileGridType extends pka.io.Schema {
    TileGridType(Class cls) {
        super(261445790, cls);
    }

    @Override
    public final Object create() {
        return null;
    }
}
