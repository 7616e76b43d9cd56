package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.ui2.Textures.Slots;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;

final class SlotGrid extends GridWidget
{
	private AttackMenu state;
	
	public SlotGrid(AttackMenu sender)
	{
		super(Textures.Sprites.cellFrame);
		
		state = sender;
		
		originX = cellIcon.getWidth() / 2;
		originY = cellIcon.getHeight() / 2 + Theme.padding;
		
		spacing = 3;
		
		defaultColor = 0x20202020;
	}
	
	private int originX, originY;
	
	@Override
	protected final int getColumnCount()
	{
		return 8;
	}
	
	@Override
	protected final int getRowCount()
	{
		return (state.attackCount - 1) / 8 + 1;
	}
	
	@Override
	protected final void onCellSelected(int x, int y)
	{
		state.setLevel((y << 3) + x + 1);
	}
	
	@Override
	protected final boolean isCellEnabled(int x, int y)
	{
		return (y << 3) + x < state.attackCount;
	}
	
	@Override
	protected final void drawCellContent(DrawPipe target, int x, int y, int cellX, int cellY,
		int cellWidth, int cellHeight)
	{
		int id = x + (y << 3);
		if (id >= state.attackCount)
			return;
		
		// slot icon
		target.drawSubtextureAt(Slots.slotFrames[state.storedTime], cellX + originX, cellY + originY,
			id >= state.attackLevel ? 0x20202020 : 0xffffffff);
		
		// slot id
		int centerX = cellX + cellWidth / 2;
		int centerY = cellY + cellHeight * 7 / 12;
		
		Textures.Sprites.font.drawNumberCentered(target,  centerX, centerY, id + 1, 0xff202020);
		Textures.Sprites.font.drawNumberCentered(target,  centerX + 1, centerY + 1, id + 1, 0xffffffff);
	}
}
