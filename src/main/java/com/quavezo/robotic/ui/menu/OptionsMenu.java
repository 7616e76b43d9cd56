package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui2.Textures;
import pka.android.app.GameActivity;
import pka.android.sprite.FixedSizeSprite;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.ui.label.TextBlock;
import pka.android.core.util.Task;
import pka.android.service.session.SessionLogger;

public class OptionsMenu extends PausableButton
{
	public OptionsMenu(boolean session)
	{
		super(Textures.Sprites.optionsIcon, AppUtil.resources.getString(R.string.options));
		
		if (session)
		{
			ReportBugButton bugReport = new ReportBugButton(true);
			setWrapped(new ArrangedStrip(
					new BoxLayout(new TextBlock(AppUtil.resources.getString(R.string.sound) + ":", Textures.Sprites.font),
							new SoundToggle(), new FixedSizeSprite(20, 20), bugReport).setAlignment((byte) 1),
					new BoxLayout(new TextBlock(AppUtil.resources.getString(R.string.rendering) + ":", Textures.Sprites.font),
							new QualityOption(renderer = new QualitySlider()))
					.setAlignment((byte) 1),
					new BoxLayout(new TextBlock("0.4.8 lite", Textures.Sprites.smallFont)).setAlignment((byte) 1)
					)
				.refresh());
		}
		else
		{
			setWrapped(new ArrangedStrip(
				new BoxLayout(new TextBlock(AppUtil.resources.getString(R.string.speed) + ":", Textures.Sprites.font),
						new SpeedSelector(this),
						new TextBlock("  " + AppUtil.resources.getString(R.string.sound) + ":", Textures.Sprites.font),
						new SoundToggle()
						).setAlignment((byte) 1),
				new BoxLayout(new TextBlock(AppUtil.resources.getString(R.string.rendering) + ":", Textures.Sprites.font),
						new QualityOption(renderer = new QualitySlider()))
				.setAlignment((byte) 1),
				new BoxLayout(new MainMenuItem(), new ExitGameItem(), new ReportBugButton(false), new SaveGameItem(this)).setAlignment((byte) 1),
				new BoxLayout(new TextBlock("0.4.8 lite", Textures.Sprites.smallFont)).setAlignment((byte) 1)
				)
				.refresh());
		}
	}
	
	private Task optionsListener = new OptionsApplyTask(this);
	LoadingPanel loading = new LoadingPanel();
	
	@Override
	public final void onOpen()
	{
		super.onOpen();
		SessionLogger.INSTANCE.logEvent("Options");
	}
	
	private QualitySlider renderer;
	
	@Override
	public final void onClose()
	{
		super.onClose();
		
		if (ClientSettings.instance.quality != renderer.selected)
		{
			// Indicate to the user that it's better to restart
			boolean wasEnabled = ClientSettings.instance.supportsGpuEffects();
			ClientSettings.instance.setQuality(renderer.selected);
			if (wasEnabled != ClientSettings.instance.supportsGpuEffects())
			{
				GameActivity activity = GameEngine.instance.getActivity().getErrorHandler();
				activity.runOnUiThread(new RestartToast(activity));
			}
			
			if (GameEngine.instance.session != null)
			{
				loading.show();
				GameEngine.instance.getActivity().queueTask(optionsListener);
			}
		}
	}
}
