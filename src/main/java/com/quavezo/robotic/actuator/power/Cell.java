package com.quavezo.robotic.actuator.power;

import com.quavezo.robotic.site.FarmSite;
import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * A {@link BinnedFirm} that exposes values of its {@link FarmSite}.
 */
public class Cell extends BinnedFirm {
	/** Schema for cell units. */
	public static final Schema TYPE30 = new CellFactory(Cell.class);

	// Returns the category of this cell's site
	public final byte pushPhase() {
		// Assumes the firm type is a FarmSite; any other site type throws ClassCastException here.
		return ((FarmSite) super.getFirmType()).category;
	}

	// Returns the type of this cell's site
	public final byte getType() {
		return ((FarmSite) super.getFirmType()).type;
	}

	/**
	 * The stream overrides only delegate and are final, so a cell's saved form is exactly that of
	 * BinnedFirm.
	 */
	@Override
	public final void write(ObjectWriter objectwriter) throws IOException {
		super.write(objectwriter);
	}

	@Override
	public final void read(ObjectReader objectreader, int i) throws IOException {
		super.read(objectreader, i);
	}

	@Override
	public final void writeTo(ObjectWriter objectwriter) throws IOException {
		super.writeTo(objectwriter);
	}

	@Override
	public final void readFrom(ObjectReader objectreader, int i)
			throws IOException {
		super.readFrom(objectreader, i);
	}
}
