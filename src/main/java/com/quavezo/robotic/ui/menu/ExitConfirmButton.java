package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class ExitConfirmButton extends UppercaseField
{
	ExitConfirmButton(String title)
	{
		super(title);
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		GameEngine.instance.stop(true);
	}
}
