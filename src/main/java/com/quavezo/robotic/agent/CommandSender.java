package com.quavezo.robotic.agent;

import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteOutput;

import pka.callback.Coded;

/** Sends messages to the server and looks up message instances by tag. */
public class CommandSender {
	/**
	 * Set by GameEngine.startGame; both are null until then.
	 */
	MessageTable inbox;

	RemoteOutput outbox;

	public final Coded getMessage(short tag) {
		// Assumes the table holds only Coded instances.
		return (Coded) inbox.get(tag);
	}

	/** Sends the given message to the server. */
	public final void send(Coded message) {
		outbox.send(message);
	}
}
