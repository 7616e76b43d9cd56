package com.quavezo.robotic.ui.menu;

import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;
import com.quavezo.robotic.ui.help.HelpTopics;

final class RefreshingGrid extends CheckableButton
{
	RefreshingGrid(Subtexture icon)
	{
		super(icon);
	}
	
	@Override
	protected final void onToggle()
	{
		HelpTopics.attackHelp.reset();
	}
}
