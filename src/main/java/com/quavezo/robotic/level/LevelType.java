/*
 * Schema pairing Level with its type id; create supplies an empty Level.
 */
package com.quavezo.robotic.level;

final class LevelType extends pka.io.Schema {
    LevelType(Class cls) {
        super(256144348, cls);
    }

    @Override
    public final Object create() {
        return new Level();
    }
}
