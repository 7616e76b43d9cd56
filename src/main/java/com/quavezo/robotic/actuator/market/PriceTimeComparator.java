/*
 * Comparator that sorts value nodes by descending priority, then by ascending manhattanDistance
 * from a settable key to each node's count.
 */
package com.quavezo.robotic.actuator.market;

import app.command.GameUtil;
import com.quavezo.robotic.pattern.ValueNode;

import java.util.Comparator;

final class PriceTimeComparator implements Comparator
{
	private int timeKey;

	@Override
	public final int compare(Object a, Object b)
	{
		final ValueNode an = (ValueNode)a;
		final ValueNode bn = (ValueNode)b;

		// best price first
		final int priceDiff = bn.getPriority() - an.getPriority();

		// Priorities fit in a short, so the difference cannot overflow an int; e.g. 5 against 3
		// gives -2, which puts the 5 first.
		if (priceDiff != 0) {
			return priceDiff;
		}

		// closest distance next
		final int aDist = GameUtil.manhattanDistance(this.timeKey, an.getCount());
		final int bDist = GameUtil.manhattanDistance(this.timeKey, bn.getCount());

		return aDist - bDist;
	}

	public final void setTimeKey(int i)
	{
		timeKey = i;
	}
}
