/*
 * Builds a generated level on its own thread and passes it to enterLevel. Any failure is logged
 * and the overlay panel is cleared.
 */
package com.quavezo.robotic;

final class LevelGenerateThread extends Thread
{
	private MultiplayerGameScreen	game;

	LevelGenerateThread(final MultiplayerGameScreen p_owner)
	{
		game = p_owner;
	}

	@Override
	public final void run()
	{
		try
		{
			game.enterLevel(game.layout.levelSettings.generate());
		}
		catch (final Throwable e)
		{
			AppUtil.logError(e);
			game.layout.blankMessage.clearContent();
		}
	}
}
