package com.game.multiplayer.client;

import com.fenvalor.client.GameHolder;
import com.fenvalor.client.WanJoinTask;

/** The lobby's host client: OPENs a room and waits for the peer (see WanJoinTask). */
public final class session extends WanJoinTask {

	public session(String addr, String roomName, String playerName, String password, String version, String token, GameHolder handler) {
		super(addr, roomName, playerName, password, version, token, handler);
	}
}
