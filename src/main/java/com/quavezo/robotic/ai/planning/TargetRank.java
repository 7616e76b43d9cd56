/*
 * Wraps one DangerMap slot and reads its priority live. compareTo returns -1 when this slot ranks
 * higher, so sorting puts the highest priority first.
 */
package com.quavezo.robotic.ai.planning;

public final class TargetRank implements Comparable
{

	private DangerMap	map;
	public final byte				index;

	@Override
	public final int compareTo(Object obj)
	{
		TargetRank other = (TargetRank) obj;
		float t = priority();
		float f = map.priority[other.index];
		return f < t ? -1 : t == f ? 0 : 1;
	}

	public TargetRank(DangerMap dangerMap, byte index)
	{
		map = dangerMap;
		this.index = index;
	}

	@Override
	public final String toString()
	{
		return index + " " + priority();
	}

	public final float priority()
	{
		return map.priority[index];
	}

}
