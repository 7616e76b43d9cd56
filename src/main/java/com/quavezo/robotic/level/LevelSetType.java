/*
 * Schema pairing LevelSet with its type id; create supplies an empty LevelSet for read to fill.
 */
package com.quavezo.robotic.level;

final class LevelSetType extends pka.io.Schema {
    LevelSetType(Class cls) {
        super(260156064, cls);
    }

    @Override
    public final Object create() {
        return new LevelSet();
    }
}
