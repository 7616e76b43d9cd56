package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.hud.TitleText;
import com.quavezo.robotic.ui2.Textures;
import pka.android.engine.sprite.layout.BoxLayout;

public final class ExitDialog extends IconTextButton
{
	private TitleText infoLabel;
	private BoxLayout buttons;
	
	public static final void showExitDialog()
	{
		instance.infoLabel.setText(exitInfo);
		instance.buttons.onChildrenChanged();
		
		instance.press();
	}
	
	private static final String continueText = AppUtil.resources.getString(R.string.continue_game),
	exitText = AppUtil.resources.getString(R.string.exit_game),
	backText = AppUtil.resources.getString(R.string.back_to_mainmenu),
	exitTitle = AppUtil.resources.getString(R.string.exitgame_title),
	exitInfo = AppUtil.resources.getString(R.string.exitgame_info);
	private static ExitDialog instance = new ExitDialog();
	
	public ExitDialog()
	{
		super(Textures.Sprites.dialogBackground, exitTitle);
		
		infoLabel = new TitleText("", 500);
		
		buttons = new ArrangedStrip(infoLabel,
			new BoxLayout(new ContinueButton(backText), new ExitConfirmButton(exitText),
				new ReturnToMenuButton(this, continueText))
			);
		
		this.setWrapped(buttons);
	}
}
