/*
 * Schema for Guard under its own type id; create returns a Guard with guardCell at -268435457 and
 * zero attempts.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class GuardFactory extends Schema
{
    GuardFactory(Class type)
    {
        super(261358290, type);
    }

    @Override
    public final Object create()
    {
        return new Guard();
    }
}
