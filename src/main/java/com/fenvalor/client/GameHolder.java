/*
 * Wraps a connection screen reference, which WanJoinTask takes as its listener.
 */
package com.fenvalor.client;

import com.quavezo.robotic.WanConnectionScreen;

public final class GameHolder {
	public final WanConnectionScreen game;

	public GameHolder(WanConnectionScreen game) {
		super();
		this.game = game;
	}
}
