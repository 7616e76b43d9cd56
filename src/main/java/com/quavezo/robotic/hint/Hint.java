package com.quavezo.robotic.hint;

import com.quavezo.robotic.battle.PlayerBase;

public abstract class Hint {
	public PlayerBase owner;

	public abstract void update();
}
