/*
 * A save-slot menu for a SaveGameItem: choosing a slot closes the menu, stores the slot in the
 * owner's index and schedules the owner's listener on the connection's host.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.savegame.SaveMenuBase;

final class TargetButton extends SaveMenuBase {
	private SaveGameItem owner;

	TargetButton(SaveGameItem owner, AnimatedPanel offset) {
		super(offset);
		this.owner = owner;
	}
	
	@Override public final void onSlotSelected(final int slot) {
		onClick();
		// The index is set before scheduling, so the listener sees the chosen slot.
		owner.index = slot;
		GameEngine.instance.connection.getHost().scheduleTask(owner.listener);
	}
}
