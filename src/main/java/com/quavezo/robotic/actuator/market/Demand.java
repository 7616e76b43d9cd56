/*
 * Book item type for demands, with its own serialization schema.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

public interface Demand extends BookItem
{
	public static final Schema schema = new DemandFactory(Demand.class);
}
