/*
 * Schema for HistogramData that builds empty instances, which read then fills.
 */
package pka.util.collect.intmap;

import pka.io.Schema;

final class HistogramDataType extends Schema {

	HistogramDataType(Class type) {
		super(260149567, type);
	}

	@Override
	public final Object create() {
		return new HistogramData();
	}
}
