package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class LaborDemolishOkButton extends UppercaseField
{
	LaborDemolishOkButton(LaborDemolishDialog d, String message)
	{
		super(message);
		
		owner = d;
	}
	
	private LaborDemolishDialog owner;
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		if (owner.target != null && owner.target.active)
		{
			GameEngine.instance.session.laborPool.release(owner.target.getCount());
			owner.target.demolish();
		}
		
		owner.onClick();
	}
}
