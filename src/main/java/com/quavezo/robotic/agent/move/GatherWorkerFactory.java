/*
 * Schema for the abstract GatherWorker type id; create throws because an abstract class cannot be
 * instantiated.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class GatherWorkerFactory extends Schema
{
    GatherWorkerFactory(Class type)
    {
        super(254465011, type);
    }

    @Override
    public final Object create()
    {
        throw new UnsupportedOperationException();
    }
}
