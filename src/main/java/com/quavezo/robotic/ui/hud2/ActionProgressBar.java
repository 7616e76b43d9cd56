/*
 * Shows messages from a MessageQueue as a button with a timed text popup beside it. attachTo makes
 * this widget the queue's listener, and onMessage then stores the message, restarts the countdown
 * and makes the widget visible. visitBuffer draws the button and then drawProgress, which draws
 * the popup and lowers the countdown on each call until the message is dropped. Touches on the
 * popup are redirected to the button, whose click resets the world rules and, when okState is
 * false, also closes the screen and selects the rules as the tool.
 */
package com.quavezo.robotic.ui.hud2;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker2.Message;
import com.quavezo.robotic.worker2.MessageListener;
import com.quavezo.robotic.worker2.MessageQueue;
import com.quavezo.robotic.ui.Sounds;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.ui.control.ClickableWidget;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;
import app.command.GameUtil;

public final class ActionProgressBar extends ClickableWidget implements MessageListener
{
	private static final Subtexture barTexture    = Textures.Sprites.messageButton;
	private static final Subtexture barTextureAlt = Textures.Sprites.messageButtonStacked;
	private static final NinePatch barFrame       = new NinePatch( Textures.Sprites.messagePanel );
	
	/**
	 * Set only by attachTo; visitBuffer reads target.size(), so attachTo must run before the first
	 * draw.
	 */
	private MessageQueue target;
	private Message activeItem;
	
	/**
	 * Countdown in draw calls, not time: each drawProgress call subtracts 0.015, so a fresh value
	 * of 6 lasts about 6 / 0.015 = 400 calls.
	 */
	private float remaining;
	
	private int width;
	private int height;
	
	public ActionProgressBar()
	{
		setVisible( false );
		
		width  = barTexture.getWidth();
		height = barTexture.getHeight();
	}

	public final void attachTo( MessageQueue queue )
	{
		target = queue;
		queue.listener = this;
	}
	
	@Override // Sprite
	public final int getWidth()
	{
		return width;
	}
	
	@Override // Sprite
	public final int getHeight()
	{
		return height;
	}
	
	@Override // ClickableWidget
	protected final void onClick( boolean okState )
	{
		// With okState true the rules are reset and nothing else happens; otherwise the popup is
		// dropped and the screen is closed before the rules are chosen as the tool.
		if( okState )
		{
			GameEngine.instance.world.rules.resetToDefault();
		}
		else 
		{
			if( activeItem != null )
			{
				GameEngine.instance.world.rules.resetToDefault();
			}
			
			activeItem = null;
			
			GameEngine.instance.world.closeScreen();
			GameEngine.instance.world.setTool( GameEngine.instance.world.rules );
		}
	}

	@Override // MessageListener
	public final void onMessage( Message message )
	{
		activeItem = message;
		remaining  = 6;
		
		Sounds.message.play();
		
		setVisible( true );
	}
	
	@Override // Sprite
	public final void visitBuffer( DrawPipe buffer )
	{
		int size = target.size();
		
		int color;
		
		// The button blinks at full brightness only while the queue holds items; with an empty
		// queue it stays at the dim colour.
		if(   size > 0
		   && GameUtil.blinkPhase( 600 ) )
		{
			color = 0xFFFFFFFF;
		}
		else
		{
			color = 0x77777777;
		}
		
		// draw background
		if( size > 1 )
		{
			buffer.drawSubtextureAt( barTextureAlt, x, y, color );
		}
		else
		{
			buffer.drawSubtextureAt( barTexture, x, y, color );
		}
		
		drawProgress( buffer );
	}
	
	// touches on the message popup are handled as touches on the button
	@Override // Sprite
	public final boolean handle( int tx, int ty, TouchState state )
	{
		// The popup area runs horizontally from x + width * 3 / 2 - 480 to x + width and
		// vertically over 78 pixels below y; a touch there is handed on as a touch at the widget's
		// own origin, so it counts as a button click.
		return
			activeItem != null
			&& tx > x + width * 3 / 2 - 480
			&& tx < x + width
			&& ty > y
			&& ty < y + 78
			? super.handle( x, y, state )
			: super.handle( tx, ty, state );
	}

	public final void drawProgress( DrawPipe buffer )
	{
		if( activeItem != null )
		{
			// The popup stays full size until remaining falls below 1, then shrinks linearly, e.g.
			// remaining 0.5 draws it at half size.
			float scale = Math.min( 1, remaining );
			buffer.pushMatrix();
			
			int px = width - 480;
			buffer.translateInt( x + width / 2, y + height / 2 );
			
			// shrink the popup once its remaining time drops below one
			buffer.scale( scale, scale );
			barFrame.draw( buffer, px, -39 + 12, 480, 78 );
			Textures.Sprites.hudFont.drawWrapped( buffer, px + 20, -39 + 32, 440, activeItem.text, 0xFFFFFFFF );
			
			buffer.popMatrix();
			
			remaining -= 0.015f;
			
			// Clearing below 0.05 rather than at zero stops the scale from reaching or passing
			// zero.
			if( remaining < 0.05f )
			{
				activeItem = null;
			}
		}
	}
}
