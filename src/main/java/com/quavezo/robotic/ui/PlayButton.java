package com.quavezo.robotic.ui;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.help.HelpTopics;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;

/**
 * Button that switches to a chat icon while the client world is verbose and then opens the chat
 * dialog with a MessageSender. Otherwise it resets the general help topic.
 */
final class PlayButton extends CheckableButton {
	private ChatListener	listener	= new MessageSender();

	PlayButton(Subtexture image) {
		super(image);
	}

	private static boolean isPlaying() {
		return GameEngine.instance.clientWorld != null && GameEngine.instance.clientWorld.verbose;
	}

	@Override
	public void visitBuffer(DrawPipe sprite) {
		// Checked each frame, so the icon changes as soon as the world becomes verbose.
		if (isPlaying()) setSubtexture(Textures.Sprites.chatIcon);
		super.visitBuffer(sprite);
	}

	@Override
	protected void onToggle() {
		if (isPlaying()) ChatDialog.INSTANCE.open(listener);
		else HelpTopics.helpGeneral.reset();
	}
}
