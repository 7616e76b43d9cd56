/*
 * Always returns a null panel, so these menus never create an overwrite confirmation, and every
 * slot choice goes straight to onSlotSelected.
 */
package com.quavezo.robotic.ui.savegame;

import com.quavezo.robotic.ui.menu.AnimatedPanel;

import pka.android.sprite.Sprite;

public abstract class SaveMenuBase extends SaveGameMenu
{
	public SaveMenuBase(AnimatedPanel host)
	{
		super(host);
	}
	
	@Override // SaveGameMenu
	public final Sprite createPanel()
	{
		return null;
	}
}
