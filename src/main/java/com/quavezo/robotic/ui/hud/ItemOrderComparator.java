/*
 * Orders Firm objects by ascending subType, which QueueList uses to group its cells.
 */
package com.quavezo.robotic.ui.hud;

import java.util.Comparator;

import com.quavezo.robotic.worker.Firm;

final class ItemOrderComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		Firm firm1 = (Firm) o1;
		Firm firm2 = (Firm) o2;
		// Both arguments must be Firm instances, otherwise the casts throw ClassCastException.
		return firm1.subType - firm2.subType;
	}
}
