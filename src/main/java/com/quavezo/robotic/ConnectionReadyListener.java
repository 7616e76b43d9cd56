/*
 * Turns incoming decoded messages into calls on a MessageSender. Each message is cast to a
 * callback and run against the wrapped sender. An error only sets a flag that the setup screen
 * polls.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.remote.MessageSender;
import com.quavezo.robotic.remote.RemoteOutput;
import pka.callback.Coded;
import pka.callback.ValueCallback;

/** forwards messages to another listener */
public final class ConnectionReadyListener implements RemoteOutput
{
	boolean						done;
	private MessageSender	listener;

	public ConnectionReadyListener(final MessageSender p_listener)
	{
		this.listener = p_listener;
	}

	@Override
	public final void send(final Coded p_msg)
	{
		((ValueCallback) p_msg).onValue(listener);
	}

	@Override
	public final void onError()
	{
		done = true;
	}

	@Override
	public final boolean hasFailed()
	{
		return done;
	}
}
