package pka.util.stats;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Saved statistic: the smallest and largest value seen.
 */
public final class ValueRange implements Flattenable {
	public static final Schema TYPE = new Schema(0x0F7D4E83, ValueRange.class) {
		@Override
		public Object create() {
			return new ValueRange();
		}
	};

	public int min;
	public int max;

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeInt(min);
		writer.writeInt(max);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		min = reader.input.readInt();
		max = reader.input.readInt();
	}
}
