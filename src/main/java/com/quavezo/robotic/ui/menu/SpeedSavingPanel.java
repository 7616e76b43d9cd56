package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.agent.GameEngine;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

public class SpeedSavingPanel extends ScrollablePanel
{
	public SpeedSavingPanel(Subtexture image, Sprite content)
	{
		super(image, null, content);
	}
	
	private short savedHotkey;
	
	@Override
	public void onOpen()
	{
		super.onOpen();
		
		// suspend the hotkey while the panel is open
		savedHotkey = GameEngine.instance.state.value;
		GameEngine.instance.state.value = 0;
	}
	
	@Override
	public void onClose()
	{
		GameEngine.instance.state.value = (short) savedHotkey;
	}
}
