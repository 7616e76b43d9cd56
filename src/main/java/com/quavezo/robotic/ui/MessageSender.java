package com.quavezo.robotic.ui;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.game.level.LevelScreen;

/**
 * Chat listener that hands each submitted text to the engine's message factory as its label.
 */
final class MessageSender implements ChatListener {
	@Override
	public void onText(String text) {
		LevelScreen level = GameEngine.world;
		GameEngine.instance.messageFactory.setLabel(text);

	}
}
