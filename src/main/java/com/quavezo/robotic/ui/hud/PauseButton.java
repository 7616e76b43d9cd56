/*
 * Shows a pause label with an icon to its right, centred on the buffer, only while the game engine
 * is paused. Tapping it writes 2 into the engine state.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.ui.control.ClickableWidget;

public final class PauseButton extends ClickableWidget {
	/**
	 * These static fields are read when the class is first used, so Textures and AppUtil.resources
	 * must already be loaded by then.
	 */
	private static Subtexture icon = Textures.Sprites.pauseIcons[0];
	private static BitmapFont font = Textures.Sprites.mainFont;
	private static String label = AppUtil.resources
			.getString(R.string.pause_big);
	/**
	 * The width is the icon plus the measured label text, with no gap between them.
	 */
	private int width = icon.getWidth() + font.measureString(label);
	private int height = icon.getHeight();

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		if (!GameEngine.instance.isPaused())
			return;
		centerIn(buffer);
		// While a unit-table popup is open the label stays steady; otherwise it blinks using a 300
		// ms phase.
		if (GameEngine.instance.unitTable.hasPopup() || GameUtil.blinkPhase(300)) {
			font.drawString(buffer, x, y + (height - font.getLineHeight()) / 2,
					label);
			// The icon is right-aligned at the end of the measured width, directly after the
			// label.
			buffer.drawSubtexture(icon, x + width - icon.frameWidth, y);
		}
	}

	@Override
	public final boolean isPressable() {
		return GameEngine.instance.isPaused();
	}

	@Override
	protected final void onClick(boolean start) {
		GameEngine.instance.state.value = 2;
	}
}
