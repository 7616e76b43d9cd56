/*
 * Abstract grid widget with 180 by 75 cells that lays out the loaded LevelSet three per row and
 * draws each level's prefix, name and flag check icon. A cell is enabled, drawn bright and left
 * without the lock overlay only when the engine settings report the level's flags as unlocked.
 * Subclasses receive the chosen Level through onLevelSelected.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.level.Level;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level.LevelSet;

import engine.android.opengl.texture.NinePatch;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

/** A grid of levels showing their prefix and name; levels that are not unlocked are darkened and show a lock. */
public abstract class LevelGrid extends GridWidget {
	private static NinePatch backgroundTexture = new NinePatch(Textures.Frames.panelBackground);
	private LevelSet levels = LevelManager.loadLevels();
	private int columns = 3;

	public LevelGrid() {
		super(180, 75, 4);
	}

	private Level getLevelAt(int x, int y) {
		// The index is row-major, so with 3 columns cell (1, 2) is level 7. Indices past the end
		// of the set give null, which drawCellContent skips and isLevelCompleted treats as locked.
		int i = y * columns + x;
		return i < levels.size() ? levels.get(i) : null;
	}

	@Override
	protected final int getColumnCount() {
		return columns;
	}

	@Override
	protected final int getRowCount() {
		// This is ceiling division: 7 levels give (7 - 1) / 3 + 1 = 3 rows.
		return (levels.size() - 1) / columns + 1;
	}

	@Override
	protected final void drawCellContent(DrawPipe pipe, int x, int y, int left, int top, int cellWidth, int cellheight) {
		Level level = getLevelAt(x, y);
		if (level != null) {
			backgroundTexture.draw(pipe, left, top, cellWidth, cellheight);

			boolean completed = isLevelCompleted(level);
			int padding = 10;
			// A locked level's prefix keeps the same RGB at a much lower alpha.
			int color = completed ? 0xC0A0A090 : 0x30A0A090;
			Textures.Sprites.font.drawString(pipe, left + padding, top + padding, level.prefix, color);
			Textures.Sprites.font.drawString(pipe, left + padding, top + 40, level.name, completed ? 0xFFFFFFFF : 0xFFAAAAAA);

			if (level.hasFlag()) {
				pipe.drawSubtexture(Textures.Frames.checkIcon, left + cellWidth - Textures.Frames.checkIcon.frameWidth - padding, top + padding);
			}
			if (!completed) {
				backgroundTexture.draw(pipe, left, top, 180, 75, 0x60202020);
				pipe.drawSubtexture(Textures.Frames.lockIcon, left + (180 - Textures.Frames.lockIcon.frameWidth) / 2, top + (75 - Textures.Frames.lockIcon.frameHeight) / 2);
			}
		}
	}

	@Override
	protected final void onCellSelected(int x, int y) {
		onLevelSelected(getLevelAt(x, y));
	}

	protected abstract void onLevelSelected(Level level);

	@Override
	protected final boolean isCellEnabled(int x, int y) {
		return isLevelCompleted(getLevelAt(x, y));
	}

	private static boolean isLevelCompleted(Level level) {
		return level != null && GameEngine.instance.settings.isUnlocked(level.flags);
	}
}
