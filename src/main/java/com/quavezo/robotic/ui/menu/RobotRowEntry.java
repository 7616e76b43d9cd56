package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.UppercaseField;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;

final class RobotRowEntry extends ClickableWidget
{
	private RobotListPanel owner;
	
	RobotRowEntry(RobotListPanel robotListPanel)
	{
		super();
		
		owner = robotListPanel;
	}
	
	private int rowWidth = ScrollablePanel.panelWidth - Scaler.scale(4);
	private int rowHeight = Scaler.scale(16);
	
	@Override
	public final int getWidth()
	{
		return rowWidth;
	}
	
	@Override
	public final int getHeight()
	{
		return rowHeight;
	}
	
	@Override
	public final void visitBuffer(DrawPipe target)
	{
		UppercaseField.defaultStyle.draw(target, x, y, rowWidth, rowHeight);
		
		HelpTopics.unitHelps[owner.mode].draw(target, Textures.Sprites.font, x, y, rowHeight, rowHeight, rowHeight);
		
		centerIn(target);
	}
	
	@Override
	protected final void onClick(boolean origin)
	{
		HelpTopics.unitHelps[owner.mode].reset();
	}
}
