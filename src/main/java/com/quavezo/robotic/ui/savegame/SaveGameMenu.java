/*
 * Base for save-slot menus: press reads the six stored records, hands them to the slot grid and
 * shows this menu through the host, while a click hides it. The grid is a SaveSlotListener, which
 * sends slot choices back to onSlotSelected or to the overwrite confirmation. Subclasses supply
 * createPanel; only a non-null panel creates overwriteMenu and so enables that confirmation.
 */
package com.quavezo.robotic.ui.savegame;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.road.store.RoadStore;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui.menu.IconTextButton;

import pka.android.sprite.Sprite;

public abstract class SaveGameMenu extends IconTextButton 
{
	protected static final String backLabel             = AppUtil.resources.getString( R.string.back );
	protected static final String overwriteOkLabel      = AppUtil.resources.getString( R.string.savegame_overwrite_ok );
	static final String overwriteRequestLabel           = AppUtil.resources.getString( R.string.savegame_overwrite_request );
	protected static final String selectLabel           = AppUtil.resources.getString( R.string.savegame_select );
	
	/**
	 * Written by SaveSlotListener just before the overwrite confirmation is pressed, so
	 * getSelectedSlot tells which slot is being confirmed.
	 */
	protected int selectedSlot;
	private   RoadRecord[] slots;
	private   SaveSlotGrid slotGrid;
	AnimatedPanel host;

	public SaveGameMenu( AnimatedPanel host )
	{
		super( null, selectLabel );
		
		// Six records, one for each cell of the grid's 2 columns by 3 rows.
		slots = new RoadRecord[ 6 ];
		slotGrid = new SaveSlotListener( this );
		
		this.host = host;
		Sprite confirmPanel = createPanel();
		
		// the overwrite confirmation only exists when a panel is supplied
		if( null != confirmPanel )
		{
			overwriteMenu = new ConfirmOverwriteMenu( this, confirmPanel );
		}
		
		setWrapped( slotGrid );
	}
	
	/**
	 * Stays null when createPanel returned null; SaveSlotListener checks that null to skip
	 * confirmation.
	 */
	ConfirmOverwriteMenu overwriteMenu;
	
	public final int getSelectedSlot()
	{
		return selectedSlot;
	}
	
	@Override // IconTextButton
	public void press()
	{
		// Records are reloaded on every press, so the grid shows the store's current state each
		// time the menu opens.
		RoadStore.instance.loadRecords( slots );
		slotGrid.setSlots( slots );
		
		host.drawTexture( this );
	}
	
	@Override // IconTextButton
	public final void onClick()
	{
		host.drawTexture( null );
	}
	
	public abstract void onSlotSelected( int slot );
	public abstract Sprite createPanel();
}
