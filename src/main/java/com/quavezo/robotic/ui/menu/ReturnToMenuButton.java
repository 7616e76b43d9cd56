package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.hud.UppercaseField;

final class ReturnToMenuButton extends UppercaseField
{
	private ExitDialog owner;
	
	ReturnToMenuButton(ExitDialog dialog, String title)
	{
		super(title);
		owner = dialog;
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		owner.onClick();
	}
}
