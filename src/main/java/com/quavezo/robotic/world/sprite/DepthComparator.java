/*
 * Orders Sprite objects by ascending depth, like Sprite.compareTo; other types throw
 * ClassCastException.
 */
package com.quavezo.robotic.world.sprite;

import java.util.Comparator;

final class DepthComparator implements Comparator {
	@Override
	public final int compare (Object o1, Object o2) {
		return ((Sprite)o1).depth - ((Sprite)o2).depth;
	}
}
