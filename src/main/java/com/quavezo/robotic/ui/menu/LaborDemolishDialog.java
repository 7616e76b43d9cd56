package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Laborer;
import pka.android.engine.sprite.layout.BoxLayout;

public final class LaborDemolishDialog extends IconTextButton
{
	public LaborDemolishDialog()
	{
		super(Textures.Sprites.dialogBackground, "");
		setWrapped(menu);
	}
	
	private static LaborDemolishDialog instance = new LaborDemolishDialog();
	
	Laborer target;
	
	private BoxLayout menu = new ArrangedStrip(
		new TitleText(AppUtil.resources.getString(R.string.labordemolish_request), 450),
		new BoxLayout(new LaborDemolishOkButton(this, AppUtil.resources.getString(R.string.labordemolish_ok)), 
				new LaborDemolishBackButton(this, AppUtil.resources.getString(R.string.back)))
			).setAlignment((byte) 1);
	
	public final static void openLaborDemolish(Laborer target)
	{
		instance.target = target;
		instance.menu.onChildrenChanged();
		instance.press();
	}
}
