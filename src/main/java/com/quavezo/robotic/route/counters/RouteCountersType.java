/*
 * Schema that ties id 263436493 to RouteCounters and creates empty instances for reading.
 */
package com.quavezo.robotic.route.counters;

import pka.io.Schema;

final class RouteCountersType extends Schema {
    RouteCountersType(Class clazz) {
        super(263436493, clazz);
    }

    @Override
    public final Object create() {
        return new RouteCounters();
    }
}
