package pka.util.collection;

import java.io.IOException;
import java.util.Arrays;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Hands out short ids from 0 up, reusing released ones first.
 */
public final class IdAllocator implements Flattenable {
	public static final Schema TYPE = new IdAllocatorType(IdAllocator.class);

	/** Next never-used id */
	private short next;
	/** Stack of released ids */
	private short[] free = new short[16];
	private int freeCount;

	public IdAllocator(byte marker) {
	}

	public final short allocate() {
		if (freeCount > 0) {
			return free[--freeCount];
		}
		return next++;
	}

	public final void release(short id) {
		if (freeCount == free.length) {
			free = Arrays.copyOf(free, free.length * 2);
		}
		free[freeCount++] = id;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeShort(next);
		writer.writeShorts(Arrays.copyOf(free, freeCount));
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		next = reader.input.readShort();
		short[] ids = reader.readShorts();
		freeCount = ids.length;
		free = Arrays.copyOf(ids, Math.max(16, freeCount));
	}
}
