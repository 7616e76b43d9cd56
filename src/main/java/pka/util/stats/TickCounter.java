package pka.util.stats;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Saved statistic: a count of ticks.
 */
public final class TickCounter implements Flattenable {
	public static final Schema TYPE = new Schema(0x0F8E5F94, TickCounter.class) {
		@Override
		public Object create() {
			return new TickCounter();
		}
	};

	public int count;

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeInt(count);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		count = reader.input.readInt();
	}
}
