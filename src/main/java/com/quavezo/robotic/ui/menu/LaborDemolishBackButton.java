package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.hud.UppercaseField;

final class LaborDemolishBackButton extends UppercaseField
{
	private LaborDemolishDialog owner;
	
	LaborDemolishBackButton(LaborDemolishDialog dialog, String message)
	{
		super(message);
		
		owner = dialog;
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		owner.onClick();
	}
}
