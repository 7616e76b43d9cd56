/*
 * Sits between the message reader and the game loop. send queues each decoded message for polling
 * through current and records the latest time from code-49 messages, while write forwards a
 * message straight to the table's dispatch. A full queue or a reported error marks the controller
 * as failed.
 */
package com.quavezo.robotic.agent;

import app.command.ValueMessage;
import com.quavezo.robotic.remote.MessageChannel;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteOutput;

import pka.callback.Coded;
import pka.util.queue.ObjectQueue;

public final class TurnController implements MessageChannel, RemoteOutput {

	private int time;
	private boolean finished;
	private MessageTable listener;
	private ObjectQueue pool;

	public TurnController(final MessageTable listener) {
		pool = new ObjectQueue();
		this.listener = listener;
	}

	@Override
	public final String nameOf(int code) {
		return null;
	}

	@Override
	public final int lookupSlot(int base, int offset) {
		// Never returns a slot more than 150 behind the last reported time: for base 100, offset
		// 20 and time 400 the result is max(120, 250) = 250.
		return Math.max(base + offset, time - 150);
	}

	@Override
	public final Coded current() {
		return (Coded) pool.poll();
	}

	@Override
	public final void write(Coded message) {
		listener.dispatch(message);
	}

	@Override
	public final void send(Coded message) {
		if (message.code() == 49) {
			time = ((ValueMessage) message).value;
		}
		if (!pool.offer(message)) {
			finished = true;
		}
	}

	@Override
	public final boolean hasFailed() {
		return finished;
	}

	@Override
	public final void onError() {
		finished = true;
	}
}
