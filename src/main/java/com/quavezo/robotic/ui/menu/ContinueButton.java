package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class ContinueButton extends UppercaseField
{
	ContinueButton(String title)
	{
		super(title);
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		GameEngine.instance.stop(false);
	}
}
