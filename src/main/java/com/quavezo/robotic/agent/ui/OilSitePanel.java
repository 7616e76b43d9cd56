/*
 * One row of RobotScreen's list, shown only while the current firm is an oil site. setContainer
 * keeps the firm only when isOil is true, and isVisible reports whether one is kept. OilSiteButton
 * reads selectedRobot on every draw to show the bar and the warning. The command callback is a
 * RobotComparator instance.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.worker.Firm;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;
import pka.android.sprite.SubtextureSprite;

public final
class OilSitePanel extends SpriteGroup implements StorageSlotView
{
	/**
	 * Set once in the static block to Scaler.scale(3); OilSiteButton uses it for the bar height
	 * and the warning offset.
	 */
	final static int
		iconSize;

	Firm
		selectedRobot;
	private SubtextureSprite
		button = new OilSiteButton(this, Textures.Sprites.oilIcon);
	private GameUtil
		listener = new RobotComparator();

	static
	{
		BitmapFont font = Textures.Sprites.labelFont;
		Scaler.scale(1);
		iconSize = Scaler.scale(3);
	}

	public
	OilSitePanel()
	{
		super();
		setSprites(button);
		layoutBounds();
	}

	@Override
	public final ShortByteCommands getCallback()
	{
		return listener;
	}

	@Override
	public final CharSequence
	getTitle()
	{
		return AppUtil.resources.getString(R.string.site_oil);
	}

	@Override
	public final Sprite
	getContent()
	{
		return this;
	}

	@Override
	public final boolean
	isVisible()
	{
		return selectedRobot != null;
	}

	@Override
	public final void
	setContainer(Firm firm)
	{
		// RobotScreen calls this only with a non-null firm, and a non-oil firm clears the
		// selection, which hides the panel.
		if(firm.isOil())
		{
			selectedRobot = firm;
		}
		else
		{
			selectedRobot = null;
		}
	}
}
