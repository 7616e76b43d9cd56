/*
 * Schema that hands the codec a blank Level to fill when reading level data.
 */
package com.quavezo.robotic.level2;

import pka.io.Schema;

final class LevelFactory extends Schema {
    LevelFactory(Class type) {
        super(255007966, type);
    }

    @Override
    public final Object create() {
        return new Level((byte) 0);
    }
}
