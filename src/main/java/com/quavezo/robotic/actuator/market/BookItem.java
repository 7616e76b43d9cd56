/*
 * Contract for items kept in an order book: a priority and count through ValueNode, a kind,
 * serialization and release.
 */
package com.quavezo.robotic.actuator.market;

import com.quavezo.robotic.pattern.ValueNode;
import pka.io.Flattenable;
import pka.io.Schema;

/**
 * An item in an {@link OrderBook}.
 */
public interface BookItem extends ValueNode, Flattenable
{
	public static final Schema schema = new BookItemFactory(BookItem.class);

	void markMatched();

	int getKind();

	void release();
}
