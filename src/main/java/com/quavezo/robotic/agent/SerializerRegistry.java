/*
 * Builds one shared ObjectCodec when the class loads, registering list, map and short ring buffer
 * types plus movement, walk and grid path types. It is published to registry only after all
 * registrations finish.
 */
package com.quavezo.robotic.agent;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.ui.lab.path.step.Walk;

import pka.io.ObjectCodec;
import pka.util.ai.search.grid.GridPath;
import pka.util.serial.ListSchema;
import pka.util.serial.MapSchema;
import pka.util.ringbuffer.ShortRingBuffer;

public final class SerializerRegistry {
	public static final ObjectCodec registry;

	static {
		ObjectCodec reg = new ObjectCodec();
		reg.register(ListSchema.TYPE);
		reg.register(MapSchema.TYPE);
		reg.register(ShortRingBuffer.TYPE);

		reg.register(Movement.TYPE);
		reg.register(Walk.TYPE2);
		reg.register(GridPath.TYPE);

		registry = reg;
	}
}
