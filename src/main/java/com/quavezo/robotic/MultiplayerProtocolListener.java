/*
 * Applies the peer's decoded messages to the setup screen. Flags go to onRemoteFlags, and a reset
 * marks the peer ready and stops the reader. Option updates from sendRange, queue or send all pass
 * through broadcastChange, and text appears as chat in the player list label.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.remote.MessageSender;

public final class MultiplayerProtocolListener implements MessageSender
{
	private MultiplayerGameScreen	screen;

	public MultiplayerProtocolListener(final MultiplayerGameScreen p_screen)
	{
		screen = p_screen;
	}

	@Override
	public final void sendFlags(final int p_version, final boolean p_isFree, final int p_unlockMask, final boolean p_isResuming, final int p_benchmarkScore, final int p_randomTiebreak)
	{
		screen.onRemoteFlags(p_version, p_isResuming, p_benchmarkScore, p_randomTiebreak);
	}

	@Override
	public final void reset()
	{
		// The reader is stopped here, so no further setup messages are read after the peer's
		// reset.
		screen.remoteReady = true;
		screen.transport.stop();
	}

	@Override
	public final void sendRange(final int p_var, final int p_value)
	{
		screen.layout.broadcastChange(p_var, p_value);
	}

	@Override
	public final void queue(final int p_var, final int p_value)
	{
		screen.layout.broadcastChange(p_var, p_value);
	}

	@Override
	public final void flush()
	{}

	@Override
	public final void send(final int p_var, final int p_value)
	{
		screen.layout.broadcastChange(p_var, p_value);
	}

	@Override
	public final void sendText(final String p_text)
	{
		screen.layout.playerListPanel.setText("Chat: " + p_text);
	}
}
