/*
 * Serialization schema for RoadPlanner; create supplies an empty planner that read then fills.
 */
package com.quavezo.robotic.ai.planning;

import pka.io.Schema;

final class RoadPlannerType extends Schema
{
    RoadPlannerType(final Class schemaType) {
        super(259696299, schemaType);
    }
    
    @Override
    public final Object create() {
        return new RoadPlanner();
    }
}
