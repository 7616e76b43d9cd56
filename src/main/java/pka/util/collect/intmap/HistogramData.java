/*
 * Holds two int arrays and a count, and writes and reads them through the project's Flattenable
 * serialization, with HistogramDataType as its schema.
 */
package pka.util.collect.intmap;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class HistogramData implements Flattenable {

	public static final Schema TYPE = new HistogramDataType(HistogramData.class);
	private int[] buckets;
	private int[] weights;
	private int count;

	public HistogramData() {
		// Fresh instances start with two zeroed arrays of 29 slots each.
		this.buckets = new int[29];
		this.weights = new int[29];
		this.count = 0;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		writer.writeInts(this.buckets);
		writer.writeInts(this.weights);
		writer.writeInt(this.count);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		// Fields are read in the order write emits them: buckets, weights, count; version is
		// ignored and array lengths come from the stream.
		this.buckets = reader.readInts((int[]) null);
		this.weights = reader.readInts((int[]) null);
		this.count = reader.input.readInt();
	}
}
