package com.quavezo.robotic.agent.ui.screen;

import com.quavezo.robotic.firm.build.WorkerPanel;
import com.quavezo.robotic.worker.Laborer;

/**
 * Detail screen of the robot selected on the map.
 */
public final class LaborerScreen extends WorkerPanel
{
	public final void setLaborer(Laborer laborer)
	{
		setSelected(laborer);
	}
}
