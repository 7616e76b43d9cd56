/*
 * Comparator that orders value nodes by priority alone, highest first, with no tie-break.
 */
package com.quavezo.robotic.actuator.market;

import com.quavezo.robotic.pattern.ValueNode;

import java.util.Comparator;

final class DemandComparator implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		final ValueNode an = (ValueNode)a;
		final ValueNode bn = (ValueNode)b;

		// best price first
		return bn.getPriority() - an.getPriority();
	}
}
