/*
 * Looks up the entity indexed by the message's aid in the world's entity array and hands it to the
 * message as a ValueCallback. Every message passed in must be both an AidMessage and a
 * ValueCallback.
 */
package com.quavezo.robotic.agent;

import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.remote.command.AidMessage;

import pka.callback.CellCallback;
import pka.callback.Coded;
import pka.callback.ValueCallback;

/** Forwards received messages to the agent they address. */
public class AgentMessageHandler implements CellCallback {
	private EntityManager worldState;

	public AgentMessageHandler(EntityManager worldState) {
		this.worldState = worldState;
	}

	@Override
	public final void onCell(Coded message) {
		Entity e = worldState.entities[((AidMessage) message).aid];
		assert e != null : "Agent does not exist, aid=" + (int) ((AidMessage) message).aid;
		((ValueCallback) message).onValue(e);
	}
}
