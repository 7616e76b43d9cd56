/*
 * Schema that registers the BookItem type under its numeric id and does not override create.
 */
package com.quavezo.robotic.actuator.market;

import pka.io.Schema;

final class BookItemFactory extends Schema
{
	BookItemFactory(Class type)
	{
		super(0x0F4020CC, type);
	}
}
