package com.quavezo.robotic.hint;

import com.quavezo.robotic.battle.PlayerBase;

public final class HintState {
	public PlayerBase owner;
	public int threshold = -10000;
	public int level;

	public HintState(PlayerBase owner) {
		this.owner = owner;
	}
}
