/*
 * Book item that decides, through matches, which demands it can fill.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

public interface Offer extends BookItem
{
	public static final Schema schema = new OfferFactory(Offer.class);

	public abstract boolean matches(Demand demand);

}
