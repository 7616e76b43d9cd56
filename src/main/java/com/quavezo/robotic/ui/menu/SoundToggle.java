package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.ui2.Textures.Sprites;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.CheckableButton;

final class SoundToggle extends CheckableButton
{
	public SoundToggle()
	{
		super(Sprites.soundOn);
	}
	
	@Override
	public final void visitBuffer(DrawPipe target)
	{
		subtexture = ClientSettings.instance.hasMusic() ? Sprites.soundOn : Sprites.soundOff;
		super.visitBuffer(target);
	}
	
	@Override
	public final void onRelease(boolean origin, boolean fromDisposed)
	{	
		toggled = false;
		
		if (origin && isVisible() && canToggle())
		{
			ClientSettings.instance.setMusicEnabled(ClientSettings.instance.hasMusic() ? false : true);
			
			if (AppUtil.gameView != null)
				AppUtil.gameView.playClick(1.0f);
		}
	}
}
