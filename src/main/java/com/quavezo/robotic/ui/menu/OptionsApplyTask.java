package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.tiles.RenderSetup;
import pka.android.core.util.Task;

final class OptionsApplyTask implements Task
{
	private OptionsMenu owner;
	
	OptionsApplyTask(OptionsMenu owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		RenderSetup.refresh();
		owner.loading.hide();
	}
}
