/*
 * Shows the wood and cement amounts and the turn index of the current world as icons and numbers
 * on a dark strip. A click opens the building details of the firm that belongs to the world's
 * selected unit. Every value is read from the GameEngine world on each draw, so nothing is cached
 * here.
 */
package com.quavezo.robotic.ui.hud2;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.game.level.LevelScreen;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;
import pka.android.opengl.texture.font.BitmapFont;

public final class ResourceBar extends ClickableWidget
{
	private static BitmapFont resourceIcon = Textures.Sprites.hudFont;
	/**
	 * The gap after each icon is the cement icon's width plus one pixel, and it is also used after
	 * the wood icon.
	 */
	private static final int spacing = Textures.Sprites.cementIcon.frameWidth + 1;
	private int barWidth  = 120;
	private int barHeight = 32;

	@Override // Sprite
	public final int getWidth()
	{
		return barWidth;
	}
	
	@Override // Sprite
	public final int getHeight()
	{
		return barHeight;
	}
	
	@Override // ClickableWidget
	protected final void onClick( boolean okState )
	{
		LevelScreen world = GameEngine.instance.world;
		
		world.showBuildingDetails( GameEngine.instance.clientWorld.getFirm( world.selectedUnitId ) );
	}
	
	@Override // Sprite
	public final void visitBuffer( DrawPipe buffer )
	{
		// draw background
		buffer.drawSubtextureRect( Textures.Sprites.hudBackground, x, y + 4, barWidth, barHeight - 8, 0xB0101010 );
		
		LevelScreen world = GameEngine.instance.world;
		
		// draw icons
		int py = y + 6;
		int px = x + 2;
		
		buffer.drawSubtexture( Textures.Sprites.woodIcon, px, py );
		px += spacing;
		
		resourceIcon.drawInt( buffer, px, py, world.getStatValue( Commodities.WOOD ) );
		// The wood number gets a fixed 32-pixel slot whatever its digit count, whereas the cement
		// number uses the x returned by drawInt, so the "." and the turn index follow it directly.
		px += 32;
		
		buffer.drawSubtexture( Textures.Sprites.cementIcon, px, py );
		px += spacing;
		
		px = resourceIcon.drawInt( buffer, px, py, world.getStatValue( Commodities.CEMENT ) );
		px = resourceIcon.drawString( buffer, px, py, "." );
		px = resourceIcon.drawInt   ( buffer, px, py, world.turnIndex );
	}
}
