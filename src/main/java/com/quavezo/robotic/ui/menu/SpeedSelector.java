/*
 * A one-row grid of speed icons bound to an OptionsMenu. Each column stands for a speed of 0, 2, 4
 * or 8. Tapping a column writes that speed into the holder's savedTime, and the icon whose speed
 * equals savedTime is drawn with a yellow tint.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

public final class SpeedSelector extends GridWidget {
	/**
	 * icons and speeds are parallel arrays indexed by column, so icons needs at least four
	 * entries.
	 */
	private Subtexture[] icons = Textures.Sprites.speedIcons;
	private short[] speeds = new short[] {
		0, 2, 4, 8
	};
	private OptionsMenu speedHolder;

	public SpeedSelector(OptionsMenu speedHolder) {
		super(Textures.Sprites.speedIcons[0].frameWidth, Textures.Sprites.speedIcons[0].frameHeight, 2);
		this.speedHolder = speedHolder;
	}
	
	@Override protected final void drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int w, int h) {
		if (speedHolder.savedTime == speeds[column])
			pipe.drawSubtextureAt(icons[column], x, y, 0xFFF0F000);
		else
			pipe.drawSubtexture(icons[column], x, y);
	}
	
	@Override protected final void onCellSelected(int column, int row) {
		speedHolder.savedTime = speeds[column];
	}
	
	@Override protected final int getColumnCount() {
		return speeds.length;
	}
	@Override protected final int getRowCount() {
		return 1;
	}
}
