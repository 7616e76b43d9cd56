package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Laborer;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

final class RobotGrid extends GridWidget
{
	public RobotGrid(Laborer[] cells)
	{
		super(Textures.Sprites.cellFrame);
		
		this.cells = cells;
		
		originX = this.cellIcon.getWidth() / 2;
		originY = this.cellIcon.getHeight() / 2 + Theme.padding;
		
		spacing = 2;
	}
	
	private int columns = 8;
	
	@Override
	protected final int getRowCount()
	{
		return (count - 1) / columns + 1;
	}
	
	@Override
	protected final int getColumnCount()
	{
		return columns;
	}
	
	private int originX, originY;
	
	Laborer[] cells;
	int count;
	
	@Override
	protected final void onCellSelected(int x, int y)
	{
		int cell = y * columns + x;
		
		if (cell < count)
		{
			 Laborer selected = cells[cell];
			 if (selected != null)
				 GameEngine.instance.world.showRobotDetails(selected);
		}
	}
	
	@Override
	protected final void drawCellBackground(DrawPipe target, int x, int y, int cellX, int cellY,
		int cellWidth, int cellHeight)
	{
		int cell = y * columns + x;
		
		if (cell < count)
		{
			Laborer laborer = cells[cell];
			if (laborer != null && !laborer.isEmployed())
				cellIcon = Textures.Sprites.cellFrameActive;
			else
				cellIcon = Textures.Sprites.cellFrame;
			
			super.drawCellBackground(target, x, y, cellX, cellY, cellWidth, cellHeight);
		}
	}
	
	@Override
	protected final void drawCellContent(DrawPipe target, int x, int y, int cellX, int cellY,
		int cellWidth, int cellHeight)
	{
		int cell = y * columns + x;
		if (cell < count)
			PathDrawer.drawTexture(target, cells[cell].getIdleSprite(GameEngine.instance.statTable.layout),
				cellX + originX, cellY + originY);
	}
}
