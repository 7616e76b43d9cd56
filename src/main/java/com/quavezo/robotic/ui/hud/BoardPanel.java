/*
 * Grid base for slot frames, with no spacing between cells. It precomputes the offsets that centre
 * a commodity icon inside a frame and draws a PathDrawer backdrop behind the grid.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

public abstract class BoardPanel extends GridWidget {
	protected int offsetX;
	protected int offsetY;

	public BoardPanel() {
		super(Textures.Sprites.slotFrame);
		spacing = 0;
		// The icon size is taken from the first commodity, so every icon is assumed to share it.
		// For example, a 40-pixel frame and a 32-pixel icon give an offset of 4.
		offsetX = (Textures.Sprites.slotFrame.frameWidth - Commodities.values[0].icon
				.getWidth()) / 2;
		offsetY = (Textures.Sprites.slotFrame.frameHeight - Commodities.values[0].icon
				.getHeight()) / 2;
	}

	@Override
	protected final void drawBackground(DrawPipe buffer) {
		super.drawBackground(buffer);
		// Runs after the grid background, so the PathDrawer sprite is drawn over it.
		PathDrawer.drawSprite(buffer, this);
	}
}
