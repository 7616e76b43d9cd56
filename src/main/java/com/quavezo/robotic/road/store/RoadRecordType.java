/*
 * Schema that ties id 263404004 to RoadRecord and creates empty records for reading.
 */
package com.quavezo.robotic.road.store;

import pka.io.Schema;

final class RoadRecordType extends Schema {
    RoadRecordType(Class clazz) {
        super(263404004, clazz);
    }

    @Override
    public final Object create() {
        return new RoadRecord();
    }
}
