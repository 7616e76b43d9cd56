/*
 * Order book with matching enabled, seven kinds, and ten offer and ten demand slots per row. Its
 * transferTo moves items from b without allowing insertion, so an item from b has effect only if
 * it matches an item here, and the rest are dropped.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

import java.io.IOException;

public class OfferBook extends OrderBook
{
	public static final Schema schema = new OfferBookFactory(OfferBook.class);
	
	public OfferBook()
	{
		super(7, 10, 10);
	}
	
	public final void transferTo(OrderBook b)
	{
		super.transferTo(b, false);
	}

	@Override
	public final void write(ObjectWriter oo) throws IOException
	{
		super.write(oo);
	}

	@Override
	public final void read(ObjectReader oi, int v) throws IOException
	{
		super.read(oi, v);
	}
}
