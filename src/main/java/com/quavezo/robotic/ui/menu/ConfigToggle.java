package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.hud.UppercaseField;
import pka.android.config.Colors;
import pka.android.drawing.DrawPipe;

final class ConfigToggle extends UppercaseField
{
	private AttackMenu owner;
	
	public ConfigToggle(AttackMenu x)
	{
		super(null);
		owner = x;
	}
	
	@Override
	protected final boolean isClickable()
	{
		return owner.attackLevel != 0;
	}
	
	@Override
	public final void setWidth(int w)
	{
		width = w; 
	}
	
	@Override
	public final void setLabel(String text)
	{
		super.setLabel(text);
		width = owner.stopButton.getWidth();
	}
	
	@Override
	public final void visitBuffer(DrawPipe target)
	{
		drawTexture(target);
		
		if (isVisible())
		{
			if (pressed && isClickable())
			{
				target.fillRect(x, y, width, height, Colors.colorB);
			}
			
			font.drawStringCenteredVertically(target, x + width / 2, y + height / 2, label);
		}
	}
	
	@Override
	protected final void onPressChanged(boolean origin)
	{
		AttackMenu.sendAttack(owner, owner.attackLevel);
	}
}
