/*
 * Four-column grid of a firm's workers. setContainer takes the firm's workers list and its type.
 * The cell count is the larger of the worker count and the firm's slot count, so open slots beyond
 * hired workers still show. Each cell's background depends on whether its worker is employed, and
 * its content is the worker's idle sprite or a dimmed lab icon for an open slot. Selection adds a
 * pulse on open slots, or unhappy and level icons for workers. Tapping a worker cell shows that
 * worker's details in the world.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.WorkerStates;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.ui.control.GridWidget;
import pka.util.collection.WidgetList;

final
class StaffListPanel extends GridWidget implements StorageSlotView
{
	private Firm
		robotData;
	private WidgetList
		items;
	/**
	 * robotColumn holds the firm type and is the second index into LAB_ICONS_LARGE.
	 */
	private int
		robotColumn, columns = 4;
	private GameUtil
		renderer = new StaffCellRenderer();
	/**
	 * Offsets to the centre of the cell icon, plus padding on the vertical offset.
	 */
	private int
		originX = cellIcon.getWidth() / 2,
		originY = cellIcon.getHeight() / 2 + Theme.padding;

	@Override
	public final ShortByteCommands
	getCallback()
	{
		return renderer;
	}

	@Override
	public final CharSequence
	getTitle()
	{
		return AppUtil.resources.getString(R.string.staff);
	}

	public
	StaffListPanel()
	{
		super(Textures.Sprites.idleCell);
		spacing = 0;
		selectedColumn = -1;
	}

	@Override
	public final Sprite
	getContent()
	{
		return this;
	}

	@Override
	public final void
	setContainer(Firm container)
	{
		// A null firm or a null-firm object sets items to null, which hides the panel through
		// isVisible.
		if(container == null || container.isNullFirm())
		{
			robotData = null;
			items = null;
		}
		else
		{
			robotData = container;
			items = container.workers;
			robotColumn = container.type;
		}
	}

	@Override
	public final boolean
	isVisible()
	{
		return items != null;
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
		// Rounds up with a minimum of one row: 5 items give 4 / 4 + 1 = 2, and 0 items give -1 / 4
		// + 1 = 1, because integer division truncates toward zero.
		return (getItemCount() - 1) / columns + 1;
	}

	private int
	getItemCount()
	{
		// Either count can be larger; a missing list or firm counts as 0.
		return Math.max(items == null ? 0 : items.size(), robotData != null ? robotData.getSlotCount() : 0);
	}

	@Override
	protected final void
	onCellSelected(int column, int row)
	{
		int index = row * columns + column;
		// Open slots beyond the worker list ignore taps, and null entries are skipped below.
		if(index >= items.size())
		{
			return;
		}
		Laborer laborer = (Laborer)items.get(index);
		if(laborer != null)
		{
			GameEngine.instance.world.showRobotDetails(laborer);
		}
	}

	@Override
	protected final boolean
	isCellEnabled(int column, int row)
	{
		return row * columns + column <= getItemCount();
	}

	@Override
	protected final void
	drawCellBackground(DrawPipe pipe, int column, int row, int x, int y, int width, int height)
	{
		Laborer laborer;
		int index = row * columns + column;
		// cellIcon is a shared field set for each cell just before super draws it, so each branch
		// must assign it.
		if(index >= getItemCount())
		{
			cellIcon = Textures.Sprites.blankCell;
		}
		else
		{
			if(index < items.size())
			{
				laborer = (Laborer)items.get(index);
			}
			else
			{
				laborer = null;
			}
			// Open slots and employed workers use idleCell; only an unemployed worker gets
			// activeCell.
			if(laborer == null || laborer.isEmployed() == true)
			{
				cellIcon = Textures.Sprites.idleCell;
			}
			else
			{
				cellIcon = Textures.Sprites.activeCell;
			}
		}
		super.drawCellBackground(pipe, column, row, x, y, width, height);
	}

	@Override
	protected final void
	drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int width, int height)
	{
		Laborer laborer;
		int index = row * columns + column;
		if(index >= items.size())
		{
			// An open slot shows the firm's kind icon with a fixed tint, except for kinds -1 and
			// 7, which show nothing.
			if(index < robotData.getSlotCount())
			{
				byte itemCode = robotData.getKind();
				if(itemCode == -1 || itemCode == 7)
				{
					return;
				}
				pipe.drawSubtextureAt(Labs.LAB_ICONS_LARGE[itemCode][robotColumn], originX + x, originY + y, -1721737120);
			}
			return;
		}
		else
		{
			laborer = (Laborer)items.get(index);
		}
		if(laborer == null)
		{
			// A null entry in the worker list shows the row-0 lab icon for this firm type.
			pipe.drawSubtextureAt(Labs.LAB_ICONS_LARGE[0][robotColumn], originX + x, originY + y, -1721737120);
		}
		else
		{
			Subtexture sprite = laborer.getIdleSprite(GameEngine.instance.statTable.layout);
			// A ready worker is drawn with tint -1; any other worker gets the second tint.
			pipe.drawSubtextureAt(sprite, originX + x, originY + y, laborer.isReady() ? -1 : -10461088);
		}
	}

	@Override
	protected final void
	drawCellSelection(DrawPipe pipe, int column, int row, int x, int y, int width, int height)
	{
		Laborer laborer;
		int index = columns * row + column;
		if(index >= items.size())
		{
			// An open slot inside the item count pulses; cells past it draw nothing.
			if(index < getItemCount())
			{
				PathDrawer.drawPulse(pipe, x, y, width, height);
			}
			return;
		}
		else
		{
			laborer = (Laborer)items.get(index);
		}
		if(laborer == null)
		{
			PathDrawer.drawPulse(pipe, x, y, width, height);
			return;
		}
		// An unhappy worker gets WorkerStates icon 3 at the bottom-left, shown only while
		// blinkPhase(250) is true.
		int stateIcon = laborer.isUnhappy() ? 3 : -1;
		byte levelIcon = laborer.getLevel();
		if(stateIcon != -1)
		{
			if(GameUtil.blinkPhase(250))
			{
				pipe.drawSubtexture(WorkerStates.icons[3], x + RobotScreen.slotSize, y + height - Textures.Sprites.tagIcon.frameHeight - RobotScreen.slotSize);
			}
		}
		// The level indexes WorkerStates.icons for a bottom-right badge; missing icons are
		// skipped.
		if(levelIcon != -1)
		{
			Subtexture icon = WorkerStates.icons[levelIcon];
			if(icon != null)
			{
				pipe.drawSubtexture(icon, x + width - icon.frameWidth - RobotScreen.slotSize, y + height - icon.frameHeight - RobotScreen.slotSize);
			}
		}
		// The base selection is drawn after the overlays.
		super.drawCellSelection(pipe, column, row, x, y, width, height);
	}

	@Override
	protected final void
	drawBackground(DrawPipe pipe)
	{
		super.drawBackground(pipe);
		// The PathDrawer overlay goes on top of the base background.
		PathDrawer.drawSprite(pipe, this);
	}
}
