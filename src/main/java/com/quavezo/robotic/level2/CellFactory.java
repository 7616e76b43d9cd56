/*
 * Schema that gives the codec a blank Cell to fill while reading.
 */
package com.quavezo.robotic.level2;

import pka.io.Schema;

final class CellFactory extends Schema {
    CellFactory(Class type) {
        super(254384947, type);
    }

    @Override
    public final Object create() {
        return new Cell();
    }
}
