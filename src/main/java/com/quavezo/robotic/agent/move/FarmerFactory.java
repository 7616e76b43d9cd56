/*
 * Schema for Farmer under a fixed type id; create returns a new, unconfigured Farmer.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class FarmerFactory extends Schema
{
    FarmerFactory(Class type)
    {
        super(253132162, type);
    }

    @Override
    public final Object create()
    {
        return new Farmer();
    }
}
