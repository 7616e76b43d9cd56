/*
 * Shows commodity slots in a grid up to four cells wide. Callers record a total and a marked count
 * for each type 0-13 with setEntry. A final setEntry with type 14 commits them: types are laid out
 * in ascending order, with the first marked slots of each type flagged and any leftover slots
 * padded with -1. Until that commit, reset leaves the board unloaded and the cells show a loading
 * animation.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

public abstract class SlotBoard extends BoardPanel {
	protected int count;
	private boolean loaded;
	private byte[] totals = new byte[14];
	private byte[] marked = new byte[14];
	/**
	 * Holds the committed slot layout. The type and flag arrays are sized 100, so committing more
	 * than 100 slots throws.
	 */
	public byte[] types = new byte[100];
	public boolean[] flags = new boolean[100];

	protected final void reset(int number) {
		count = number;
		// Clears the per-type counts before a new set of entries is recorded.
		for (int i = 14; --i >= 0;)
			marked[i] = totals[i] = 0;
		loaded = false;
	}

	public final void setEntry(byte type, byte mark, byte total) {
		int k;
		// type 14 commits the collected per-type totals into the slot arrays
		if (type == 14) {
			count = total;
			loaded = true;
			k = 0;
			// For example, totals[2]=3, marked[2]=1 and totals[5]=1, marked[5]=1, committed with
			// total 4, give types [2,2,2,5] and flags [true,false,false,true].
			for (byte i = 0; i < 14; i++) {
				for (int j = 0; j < totals[i]; j++) {
					types[k] = i;
					flags[k] = j < marked[i];
					k++;
				}
			}
			while (k < count) {
				types[k] = -1;
				flags[k] = false;
				k++;
			}
		} else {
			marked[type] = mark;
			totals[type] = total;
		}
	}

	@Override
	protected final int getColumnCount() {
		// For example, 6 slots give 4 columns and 2 rows, and the two unused cells are skipped by
		// the index checks below.
		return Math.min(count, 4);
	}

	@Override
	protected final int getRowCount() {
		return 1 + (count - 1) / 4;
	}

	@Override
	public final boolean isVisible() {
		return count != 0;
	}

	@Override
	protected final void drawCellBackground(DrawPipe buffer, int column,
			int row, int x, int y, int w, int h) {
		if ((short) ((row << 2) + column) >= count)
			return;
		if (!loaded)
			cellIcon = GameUtil.pickFrame(100, Textures.Sprites.slotLoading);
		else
			cellIcon = Textures.Sprites.slotFrame;
		super.drawCellBackground(buffer, column, row, x, y, w, h);
	}

	@Override
	public void drawCellContent(DrawPipe buffer, int column, int row, int x,
			int y, int w, int h) {
		short k = (short) ((row << 2) + column);
		if (k >= count)
			return;
		byte type = types[k];
		if (!loaded)
			return;
		boolean mark = flags[k];
		if (type != 14 && type != -1) {
			Subtexture subtexture = Commodities.values[type].icon;
			buffer.drawSubtextureAt(subtexture, x + offsetX, y + offsetY,
					mark ? -1 : -1725947872);
		}
		// Every unmarked slot pulses, including padding slots, whose flag is false.
		if (!mark)
			PathDrawer.drawPulse(buffer, x, y, w, h);
	}
}
