package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.hud.IconWidget;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui2.Textures;
import pka.android.gesture.touch.TouchState;
import pka.android.engine.sprite.layout.BoxLayout;

final class FirmNoticeDetailDialog extends IconTextButton
{
	public FirmNoticeDetailDialog()
	{
		super(Textures.Sprites.dialogBackground, "");
		info.setWidth(400);
		
		buttons = new BoxLayout(Scaler.scale(2), portrait, info);
		setWrapped(buttons);
	}
	
	IconWidget portrait = new IconWidget(Theme.kingTexture, null);
	TitleText info = new TitleText();
	BoxLayout buttons;
	
	@Override
	public final boolean handle(int x, int y, TouchState touches)
	{
		if (!super.handle(x, y, touches))
			onClick();
		
		return true;
	}
}
