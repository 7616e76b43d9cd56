package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.savegame.SaveMenuBase;

final class TargetButton extends SaveMenuBase {
	private LoadGameMenu owner;

	TargetButton(LoadGameMenu owner, AnimatedPanel offset) {
		super(offset);
		this.owner = owner;
	}
	
	@Override protected final void onSlotSelected(final int slot) {
		onClick();
		owner.slot = slot;
		GameEngine.instance.connection.getSession().send(owner.loadTask);
	}
}
