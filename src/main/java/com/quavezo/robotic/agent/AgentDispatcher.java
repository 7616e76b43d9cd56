/*
 * Filters incoming cell messages by team. Each message names an entity by its aid, and the entity
 * is handed back to the message's own value callback only when its type matches the team fixed at
 * construction.
 */
package com.quavezo.robotic.agent;

import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.remote.command.AidMessage;

import pka.callback.CellCallback;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class AgentDispatcher implements CellCallback {

	private static boolean assertionsDisabled = !AgentDispatcher.class.desiredAssertionStatus();

	private byte team;
	private EntityManager world;

	public AgentDispatcher(final EntityManager world, final LevelScreen game) {
		this.world = world;
		// The team is copied once from the level screen, so later changes to game.type are not
		// seen here.
		team = game.type;
	}

	@Override
	public final void onCell(Coded message) {

		Entity entity = world.entities[((AidMessage) message).aid];
		if (!assertionsDisabled) {
			if (entity == null) {
				throw new AssertionError("Agent does not exist, aid=" + ((AidMessage) message).aid);
			}
		}
		if (entity.type == team) {
			((ValueCallback) message).onValue(entity);
		}
	}
}
