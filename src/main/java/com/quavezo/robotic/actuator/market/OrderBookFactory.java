/*
 * Schema that registers OrderBook under its id and does not override create.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class OrderBookFactory extends Schema
{
	OrderBookFactory(Class type)
	{
		super(0x0F9A89F4, type);
	}
}
