/*
 * Schema pairing GridSize with its type id; create supplies an empty GridSize for read to fill.
 */
package com.quavezo.robotic.map.grid;

final class GridSizeType extends pka.io.Schema {
    GridSizeType(Class cls) {
        super(2342525, cls);
    }

    @Override
    public final Object create() {
        return new GridSize();
    }
}
