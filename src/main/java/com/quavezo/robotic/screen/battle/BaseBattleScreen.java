package com.quavezo.robotic.screen.battle;

import pka.android.extra.connect.Connection;
import pka.android.scene.Scene;

public abstract class BaseBattleScreen extends Scene {
	public abstract boolean poll();
	public abstract void setPaused(boolean pause);
	public abstract void setSpeed(int speed);
	public abstract Connection channel();
}
