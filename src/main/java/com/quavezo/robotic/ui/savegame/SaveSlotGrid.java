/*
 * Draws a 2-column by 3-row grid of save slots and turns cell events into slot numbers, with n = r
 * * 2 + c. Each cell shows its 1-based number and either the slot's road name, an icon for one-way
 * roads and the time since the save, or a centred empty label. Selecting a cell calls onSlotSet
 * with the slot's record, and activating it calls onSlotSelected; both do nothing here and are
 * meant for subclasses. setSlots must supply an array of at least six entries before the grid is
 * drawn or used, and a null entry marks an empty slot.
 */
package com.quavezo.robotic.ui.savegame;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;
import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

public class SaveSlotGrid extends GridWidget
{
	private static final String daysLabel         = AppUtil.resources.getString( R.string.days );
	private static final String hoursLabel        = AppUtil.resources.getString( R.string.hours );
	private static final String minutesLabel      = AppUtil.resources.getString( R.string.minutes );
	private static final String lastPlayedLabel   = AppUtil.resources.getString( R.string.last_played );
	
	static
	{
		// the level label is looked up but not shown
		AppUtil.resources.getString( R.string.level );
	}
	
	private static final String emptyLabel        = AppUtil.resources.getString( R.string.empty );
	
	private static NinePatch    slotFrame         = new NinePatch( Textures.Sprites.slotPanel );
	private static BitmapFont   slotFont          = Textures.Sprites.slotFont;
	private static BitmapFont   slotShadow        = Textures.Sprites.slotNumberFont;
	
	private RoadRecord[] slots;
	
	public SaveSlotGrid()
	{
		super( 300, 100, 6 );
	}
	
	public final void setSlots( RoadRecord[] state )
	{
		slots = state;
	}
	
	@Override // GridWidget
	protected final void onCellSelected( int c, int r )
	{
		// Row-major numbering over two columns, e.g. column 1 of row 2 is slot 5, the last of the
		// six.
		int n = ( r << 1 ) + c;
		
		// The record may be null for an empty slot; subclasses have to handle that.
		onSlotSet( n, slots[ n ] );
	}
	
	@Override // GridWidget
	protected final void onCellActivated( int c, int r )
	{
		RoadRecord[] slots = this.slots;
		int n = ( r << 1 ) + c;
		
		onSlotSelected( n );
	}
	
	protected void onSlotSet( int slot, RoadRecord profile )
	{
		// override to implement behaviour
	}
	
	protected void onSlotSelected( int slot )
	{
		// override to implement behaviour
	}
	
	@Override // GridWidget
	protected boolean isCellEnabled( int c, int r )
	{
		// Every cell, empty ones included, can be chosen; that is what lets a new save go into an
		// empty slot.
		return true;
	}
	
	@Override // GridWidget
	protected final void drawCellContent( DrawPipe buffer, int c, int r, int x, int y, int width, int height )
	{
		int n = c + ( r << 1 );
		
		slotFrame.draw( buffer, x, y, width, height, 0xFF888888 );
		// The number is drawn 1-based, so slot 0 shows as 1.
		slotShadow.drawInt( buffer, x + 8, y + 8, n + 1, 0x60606060 );
		
		RoadRecord sd = slots[ n ];
		
		if( null != sd )
		{
			if( sd.oneWay )
			{
				buffer.drawSubtexture( Textures.Sprites.oneWayIcon, x + width - Textures.Sprites.oneWayIcon.frameWidth - 10, y + 10 );
			}
			
			int px, py;
			px = x + 30;
			py = y + 10;
			
			// road Name
			slotFont.drawString( buffer, px, py, sd.roadName );
			py += slotFont.getLineHeight();
			
			// Last played
			slotFont.drawString( buffer, px, py, lastPlayedLabel );
			px += 10;
			py += slotFont.getLineHeight();
			// Age in milliseconds; oneHour / 60 gives 60000 ms, one minute.
			long deltaTime = System.currentTimeMillis() - sd.timestamp;
			final long oneHour = 3600000;
			int minutes = (int) ( deltaTime / ( oneHour / 60 ) );
			int hours   = (int) ( deltaTime / oneHour );
			
			// Under 2 hours the age is shown in minutes (90 minutes gives hours = 1, shown as 90
			// minutes), under 48 hours in whole hours, otherwise in whole days, e.g. 50 hours
			// shows as 2 days.
			if( hours < 2 )
			{
				// drawInt returns the x after the digits, and the label starts 10 pixels further
				// on.
				px = slotFont.drawInt( buffer, px, py, minutes ) + 10;
				slotFont.drawString( buffer, px, py, minutesLabel );
			}
			else if( hours < 48 )
			{
				px = slotFont.drawInt( buffer, px, py, hours ) + 10;
				slotFont.drawString( buffer, px, py, hoursLabel );
			}
			else // days
			{
				px = slotFont.drawInt( buffer, px, py, hours / 24 ) + 10;
				slotFont.drawString( buffer, px, py, daysLabel );
			}
		}
		else
		{
			slotFont.drawStringCenteredVertically( buffer, width / 2 + x, height / 2 + y, emptyLabel );
		}
	}
	
	@Override // GridWidget
	protected final int getRowCount()
	{
		return 3;
	}

	@Override // GridWidget
	protected final int getColumnCount()
	{
		return 2;
	}
}
