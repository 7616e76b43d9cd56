/*
 * Connects the grid to its owner menu: choosing an occupied slot while the owner has an overwrite
 * menu records the slot and presses the confirmation, and any other choice goes straight to the
 * owner's onSlotSelected.
 */
package com.quavezo.robotic.ui.savegame;

import com.quavezo.robotic.road.store.RoadRecord;

final class SaveSlotListener extends SaveSlotGrid
{
	private SaveGameMenu owner;
	
	SaveSlotListener( SaveGameMenu owner )
	{
		this.owner = owner;
	}
	
	@Override // SaveSlotGrid
	protected final void onSlotSet( int slot, RoadRecord profile )
	{
		if(    profile != null
				&& owner.overwriteMenu != null )
		{
			owner.selectedSlot = slot;
			owner.overwriteMenu.press();
		}
		else
		{
			owner.onSlotSelected( slot );
		}
	}
}
