/*
 * Schema for a given class under one fixed id; create returns null.
 */
package com.quavezo.robotic.battle;

import pka.io.Schema;

final class ClassInfo extends Schema
{
	ClassInfo(Class type)
	{
		super(258568673, type);
	}
	
	@Override
	public final Object create()
	{
		return null;
	}
}
