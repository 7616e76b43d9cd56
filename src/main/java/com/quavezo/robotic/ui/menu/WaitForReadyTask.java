/*
 * Saves the game into the owner's chosen slot, then blocks its thread, checking every 100 ms,
 * until the engine reports paused; an interrupt ends the wait quietly.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import pka.android.core.util.Task;

final class WaitForReadyTask implements Task {
	private SaveGameItem owner;
	
	WaitForReadyTask(SaveGameItem owner) {
		this.owner = owner;
	}
	
	@Override public final void run() {
		try {
			GameEngine.instance.saveToSlot(owner.index);
			while (!GameEngine.instance.isPaused()) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
		}
	}
}
