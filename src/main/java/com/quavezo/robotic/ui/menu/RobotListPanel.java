package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;
import pka.android.engine.sprite.layout.BoxLayout;

public final class RobotListPanel extends ScrollablePanel
{
	private Firm selectedRobot;
	
	public RobotListPanel()
	{
		super(null, "Robots");
		
		setWrapped(layout);
	}
	
	byte mode;
	
	public final void setSelection(Firm selectedQuarry, byte mode)
	{
		this.selectedRobot = selectedQuarry;
		this.mode = mode;
		
		updateLayout2();
	}
	
	private ClickableWidget rowLayout = new RobotRowEntry(this);
	
	private RobotGrid grid = new RobotGrid(new Laborer[200]);
	
	private BoxLayout layout = new BoxLayout(false, Scaler.scale(2), rowLayout, grid).setAlignment((byte) 1);
	
	@Override
	public final void visitBuffer(DrawPipe target)
	{
		if (selectedRobot == null || !selectedRobot.active)
		{
			onClick();
			return;
		}
		
		updateLayout2();
		super.visitBuffer(target);
	}
	
	private void updateLayout2()
	{
		grid.count = selectedRobot.collectByType(mode, grid.cells);
		layout.onChildrenChanged();
	}
}
