/*
 * Declares the polling, stopping, slot-saving and connection access that every battle scene must
 * supply.
 */
package com.quavezo.robotic.screen.battle;

import pka.android.extra.connect.Connection;
import pka.android.scene.Scene;

public abstract class BaseBattleScreen extends Scene {
	public abstract boolean poll();
	public abstract void stop(boolean exit);
	public abstract void saveToSlot(int slot);
	public abstract Connection channel();
}
