/*
 * Adds a menu entry that applies one fixed priority to a PriorityPanel. Its icon comes from
 * Theme.getSubtexture, the same lookup the panel uses to draw its current priority.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.menu.item.MenuEntry;

final class PriorityItem extends MenuEntry {
	private PriorityPanel panel;
	private byte priority;

	public PriorityItem(PriorityPanel panel, byte priority, String label) {
		super(Theme.getSubtexture(priority), label);
		this.panel = panel;
		this.priority = priority;
	}

	@Override
	public final void reset() {
		panel.setPriority(priority);
	}
}
