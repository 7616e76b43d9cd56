package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.bin.StaffBin;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class TaskCounter extends BinnedFirm {
	public static final Schema TYPE23 = new TaskCounterType(TaskCounter.class);

	@Override
	public final void onEvent(int delta, int ts) {
		super.onEvent(delta, ts);
		for (StaffBin bin : staffBins)
			if (bin.isFree() == false)
				if (bin.parking)
					parkingCount++;
				else
					workerCount++;
	}

	@Override
	public final void write(ObjectWriter writer) throws IOException {
		super.write(writer);
	}

	@Override
	public final void read(ObjectReader reader, int version) throws IOException {
		super.read(reader, version);
	}

	@Override
	public final void writeTo(ObjectWriter writer) throws IOException {
		super.writeTo(writer);
	}

	@Override
	public final void readFrom(ObjectReader reader, int version) throws IOException {
		super.readFrom(reader, version);
	}
}
