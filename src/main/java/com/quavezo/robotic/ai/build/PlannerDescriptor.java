/*
 * Schema that registers Planner under a fixed id and creates blank instances.
 */
package com.quavezo.robotic.ai.build;

final class PlannerDescriptor extends pka.io.Schema {
    PlannerDescriptor (Class type) {
        super(0x0f402c6f, type);
    }

    @Override
    public final Object create () { return new Planner(); }
}
