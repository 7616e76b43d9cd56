package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import pka.android.gesture.touch.TouchState;

public final class FirmNoticeDialog extends IconTextButton
{
	public FirmNoticeDialog()
	{
		super(Textures.Sprites.dialogBackground, "");
		content.setWidth(400);
		setWrapped(content);
		
	}
	
	private static FirmNoticeDialog instance = new FirmNoticeDialog();
	private static FirmNoticeDetailDialog detail = new FirmNoticeDetailDialog();
	private TitleText content = new TitleText();
	
	public static void showMessage(CharSequence title, CharSequence text)
	{
		instance.label = title;
		instance.content.setText(text);
		instance.press();
	}
	
	public static void showFirmLockedMessage()
	{
		showMessage(AppUtil.resources.getString(R.string.firm_locked_title),
			AppUtil.getFormattedString(R.string.firm_locked));
	}
	
	public static void showFirmRequiredMessage(Site forField)
	{
		detail.label = AppUtil.resources.getString(R.string.firm_required_title);
		detail.portrait.setImage(forField.icon);
		detail.info.setText(AppUtil.resources.getString(R.string.firm_required_text) + "\n"  + forField.name);
		detail.buttons.onChildrenChanged();
		detail.press();
	}
	
	@Override
	public final boolean handle(int x, int y, TouchState touches)
	{
		if (!super.handle(x, y, touches))
			onClick();

		return true;
	}
}
