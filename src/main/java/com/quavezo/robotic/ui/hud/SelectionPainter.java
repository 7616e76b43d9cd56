/*
 * Grid renderer for SelectionMenu: each cell shows one tool, the owner's selected tool gets a
 * tinted touch-circle backdrop, and the grid's selected cell also gets a floating title tooltip. A
 * tap on a cell is passed back to the owner, which decides whether the selection changes.
 */
package com.quavezo.robotic.ui.hud;

import app.command.GameUtil;

import android.os.SystemClock;

import com.quavezo.robotic.battle.tool.BaseTool;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

final class SelectionPainter extends GridWidget {
	SelectionPainter(SelectionMenu owner2, Subtexture touchCircle) {
		super(touchCircle, 0);
		owner = owner2;
	}

	private SelectionMenu owner;

	@Override
	protected final void drawCellContent(DrawPipe pipe, int cellX, int cellY, int offsetX, int offsetY, int cellWidth, int cellHeight) {
		BaseTool item = itemAt(cellX, cellY);
		// Reference comparison, so the backdrop follows the exact instance stored in the owner's
		// selected field.
		if (owner.selected == item) {
			GameUtil.drawCenteredInColor(pipe, cellIcon, offsetX, offsetY, cellWidth, cellHeight, owner.phase);
		}
		GameUtil.drawCenteredIn(pipe, item.getTexture(), offsetX, offsetY, cellWidth, cellHeight);
		if (selectedColumn == cellX && selectedRow == cellY) {
			final String title2 = item.title;
			if (title2 != null) {
				int titleWidth = SelectionMenu.fontTexture.measureString(title2);
				int titleHeight = SelectionMenu.fontTexture.getLineHeight();
				int titleX;
				int titleY;
				// The tooltip sits above the cell in vertical mode and to its left otherwise,
				// separated from it by padding and centred on the other axis.
				if (owner.vertical) {
					titleY = offsetY - (SelectionMenu.padding + titleHeight);
					titleX = offsetX + cellWidth / 2 - titleWidth / 2;
				} else {
					titleX = offsetX - (SelectionMenu.padding + titleWidth);
					titleY = offsetY + cellHeight / 2 - titleHeight / 2;
				}
				// Time in tenths of a second drives a small circular wobble of radius margin/4; at
				// scale 1 that radius is 0.75, so after truncation the title shifts by at most one
				// pixel.
				double t = (int) SystemClock.uptimeMillis() / 100.0;
				titleX = (int) (titleX + SelectionMenu.margin * Math.sin(t) / 4.0);
				titleY = (int) (titleY + Math.cos(t) * SelectionMenu.margin / 4.0);
				// Translucent black box that extends margin past the text on every side.
				pipe.fillRect(titleX - SelectionMenu.margin, titleY - SelectionMenu.margin, //
						titleWidth + 2 * SelectionMenu.margin, titleHeight + 2 * SelectionMenu.margin, //
						0xa0000000);
				SelectionMenu.fontTexture.drawString(pipe, titleX, titleY, title2);
			}
		}
	}

	private BaseTool itemAt(int cellX2, int cellY2) {
		// The grid is one-dimensional, so only the column index counts in vertical mode and only
		// the row index otherwise.
		return owner.items[owner.vertical ? cellX2 : cellY2];
	}

	@Override
	protected final void onCellSelected(int cellX, int cellY) {
		BaseTool item = itemAt(cellX, cellY);
		owner.selectIfEnabled(item);
	}

	@Override
	protected final int getColumnCount() {
		return owner.vertical ? owner.items.length : 1;
	}

	@Override
	protected final int getRowCount() {
		return owner.vertical ? 1 : owner.items.length;
	}
}
