/*
 * Adds a menu entry that switches a PriorityPanel to automatic priority. Choosing it stores -10,
 * which PriorityPanel treats as its "auto" marker.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.menu.item.MenuEntry;
import com.quavezo.robotic.ui2.Textures;

final class AutoPriorityItem extends MenuEntry {
	private PriorityPanel panel;

	public AutoPriorityItem(PriorityPanel panel, String label) {
		super(Textures.Sprites.autoPriorityIcon, label);
		this.panel = panel;
	}

	/**
	 * -10 is the value PriorityPanel.visitBuffer checks for to detect a pending automatic
	 * priority.
	 */
	@Override
	public final void reset() {
		panel.setPriority((byte) -10);
	}
}
