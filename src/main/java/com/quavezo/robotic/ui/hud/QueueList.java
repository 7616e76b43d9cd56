/*
 * Lists every unit in the world as a three-column grid of cells. Each cell shows the unit's type
 * icon, a progress bar when requiredKind is non-zero, the type name, and an arrow for any explicit
 * priority. On every draw the unit list is copied, sorted by subType and then rendered, and
 * clicking a cell queues a command for that unit with the owning screen.
 */
package com.quavezo.robotic.ui.hud;

import java.util.Comparator;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Firm;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.GridWidget;
import pka.util.collection.ObjectArray;

public final class QueueList extends GridWidget {
	private static final Comparator ORDER = new ItemOrderComparator();
	private static final int cellWidth2 = Scaler.scale(38);
	private static final int cellHeight2 = Scaler.scale(36);
	private int count;
	/**
	 * Holds a sorted copy of the unit list for the current frame. More than 512 units make the
	 * System.arraycopy in visitBuffer throw.
	 */
	private Firm[] items = new Firm[512];
	private int columns = 3;
	private BaseScreen owner;

	public QueueList(BaseScreen screen) {
		super(cellWidth2, cellHeight2, 8);
		owner = screen;
	}

	@Override
	protected final int getColumnCount() {
		return columns;
	}

	@Override
	protected final int getRowCount() {
		// Uses integer division. 7 units give 1 + 6/3 = 3 rows, and 0 units still give 1 row
		// because -1/3 is 0 in Java.
		return 1 + (count - 1) / columns;
	}

	@Override
	protected final void onCellSelected(int column, int row) {
		Firm firm = itemAt(column, row);
		if (firm == null)
			return;
		GameEngine.instance.world.queueCommandWith(firm, owner);
	}

	private Firm itemAt(int column, int row) {
		int index = columns * row + column;
		// Cells past the last unit in the final row are empty, which the click and draw paths
		// treat as "nothing here".
		if (index >= count)
			return null;
		return items[index];
	}

	@Override
	protected final void drawCellBackground(DrawPipe buffer, int column,
			int row, int x, int y, int w, int h) {
		super.drawCellBackground(buffer, column, row, x, y, w, h);
		buffer.fillRect(x, y, w, h, 1075847200);
	}

	@Override
	protected final void drawCellContent(DrawPipe buffer, int column, int row,
			int x, int y, int w, int h) {
		Firm firm = itemAt(column, row);
		if (firm == null)
			return;
		Site firmType = firm.getFirmType();
		if (firmType == null)
			return;
		Subtexture icon;
		if (firm.isPlaceholder())
			icon = Textures.Sprites.placeholderIcon;
		else
			icon = firmType.icon;
		// The icon is centred horizontally using the class cell width rather than w, and sits 5
		// pixels below the cell top.
		buffer.drawSubtexture(icon, (cellWidth2 - icon.frameWidth) / 2 + x, y
				+ 5);
		if (firm.requiredKind != 0) {
			// The bar shows the share already done. For example, requiredKind 3 of category 4
			// gives 1 - 0.75 = 0.25.
			float progress = 1f - firm.requiredKind / (float) firm.getCategory();
			PathDrawer.drawBox(buffer, x + w / 2, y + h / 2, 60, 10, progress,
					-16711936, -805306368, -1869611008, 2);
		}
		Textures.Sprites.smallFont.drawStringCentered(buffer, w / 2 + x, y, firmType
				.getName());
		int stateX = w * 3 / 4 + x;
		int stateY = h * 3 / 4 + y;
		// Units with the value flag set get no arrow, because that flag is what PriorityPanel
		// shows as automatic priority.
		if (firm.getValueFlag())
			return;
		// State 0 has no case, so the middle priority draws no arrow.
		switch (firm.getState2()) {
		case -2:
			buffer.drawSubtexture(Textures.Icons.priorityOff, stateX, stateY);
			break;
		case -1:
			buffer.drawSubtexture(Textures.Icons.priorityArrows[1], stateX, stateY);
			break;
		case 1:
			buffer.drawSubtexture(Textures.Icons.priorityArrows[3], stateX, stateY);
			break;
		case 2:
			buffer.drawSubtexture(Textures.Icons.priorityArrows[4], stateX, stateY);
			break;
		}
	}

	@Override
	public final void visitBuffer(DrawPipe buffer) {
		ObjectArray items = GameEngine.instance.world.unitList;
		count = items.size();
		// Copying and sorting happen before super.visitBuffer, so row counts and itemAt lookups in
		// the draw calls use this frame's order.
		System.arraycopy(items.getArray(), 0, this.items, 0, count);
		GameEngine.instance.timer.sort(this.items, 0, count, ORDER);
		super.visitBuffer(buffer);
	}
}
