/*
 * Confirmation button for overwriting a save: press shows it through the parent menu's host, and a
 * click hides it again by passing null. SaveSlotListener presses it when an occupied slot is
 * chosen.
 */
package com.quavezo.robotic.ui.savegame;

import com.quavezo.robotic.ui.menu.IconTextButton;

import pka.android.sprite.Sprite;

final class ConfirmOverwriteMenu extends IconTextButton
{
	private SaveGameMenu menu;
	
	public ConfirmOverwriteMenu(  SaveGameMenu parent, Sprite confirmPanel )
	{
		super( null, SaveGameMenu.overwriteRequestLabel, confirmPanel );
		this.menu = parent;
	}
	
	@Override // IconTextButton
	public final void press()
	{
		menu.host.drawTexture( this );
	}
	
	@Override // IconTextButton
	public final void onClick()
	{
		menu.host.drawTexture( null );
	}
}
