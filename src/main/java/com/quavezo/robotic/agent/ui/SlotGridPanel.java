/*
 * Two-column grid of AgentManufactureScreen slots. Each cell draws the slot's large lab icon at
 * the screen's worker level, then either the slot count or an empty frame when the count is -1.
 * Tapping a cell opens actionDialog for that slot. For slot 4 while the farm site is unavailable,
 * and for slot 6 while the road site is unavailable, it shows the locked-firm message instead.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.site.FarmSite;
import com.quavezo.robotic.site.RoadSite;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;
import com.quavezo.robotic.pathing.PathDrawer;
import app.command.GameUtil;

final
class SlotGridPanel extends GridWidget
{
	private AgentManufactureScreen
		screen;
	private int
		columns = 2, iconX, iconY, textY;

	public
	SlotGridPanel(AgentManufactureScreen param)
	{
		super(Textures.Sprites.cellBackground, 0);
		this.screen = param;
		this.defaultColor = -80;
		// Icon offset is a quarter of the cell icon's width and half its height plus padding;
		// textY centres one font line in the cell height.
		iconX = cellIcon.getWidth() / 4;
		iconY = cellIcon.getHeight() / 2 + Theme.padding;
		textY = (cellHeight - Textures.Sprites.font.getLineHeight()) / 2;
	}

	private int
	slotIndex(int column, int row)
	{
		// Row-major: row 1, column 0 gives 2. Indexes past the slot array return -1, so trailing
		// cells draw nothing and ignore taps.
		int index = row * columns + column;
		return index >= screen.slotCounts.length ? -1 : index;
	}

	@Override
	protected final int
	getColumnCount()
	{
		return columns;
	}

	@Override
	protected final int
	getRowCount()
	{
		// Rounds up for two columns: 7 slots give (7 + 1) / 2 = 4 rows, and the eighth cell maps
		// to -1.
		return (screen.slotCounts.length + 1) / columns;
	}

	@Override
	protected final void
	drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int width, int height)
	{
		int index = slotIndex(column, row);
		if(index != -1)
		{
			byte count = screen.slotCounts[index];
			PathDrawer.drawTexture(pipe, Labs.LAB_ICONS_LARGE[index][screen.workerLevel], iconX + x, iconY + y);
			// A count of -1 replaces the number with a frame from emptyFrames.
			if(count == -1)
			{
				pipe.drawSubtexture(GameUtil.pickFrame(100, Textures.Sprites.emptyFrames), x, y);
				return;
			}
			// The count is drawn near the right edge, at width minus a sixth of the width.
			Textures.Sprites.font.drawNumber(pipe, x + width - width / 6, y + textY, count, 1, -1);
		}
	}

	@Override
	protected final void
	onCellSelected(int column, int row)
	{
		int index = slotIndex(column, row);
		if(index != -1)
		{
			// Returning here keeps the dialog from opening for a locked site.
			if(index == 4 && GameEngine.instance.clientWorld.isSiteAvailable(SiteRegistry.farm) == false)
			{
				FarmSite farm = SiteRegistry.farm;
				FirmNoticeDialog.showFirmLockedMessage();
				return;
			}
			else if(index == 6 && GameEngine.instance.clientWorld.isSiteAvailable(SiteRegistry.road) == false)
			{
				RoadSite road = SiteRegistry.road;
				FirmNoticeDialog.showFirmLockedMessage();
				return;
			}
			screen.actionDialog.selectAction(index);
		}
	}

	@Override
	protected final void
	drawBackground(DrawPipe pipe)
	{
		super.drawBackground(pipe);
		PathDrawer.drawSprite(pipe, this);
	}
}
