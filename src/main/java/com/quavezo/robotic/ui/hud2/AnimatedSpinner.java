/*
 * Draws a battery indicator by picking one frame of an image strip from the battery percentage.
 * visitRenderer must run first, because it stores the activity that visitBuffer queries. Any
 * failure while drawing is logged and the frame is skipped.
 */
package com.quavezo.robotic.ui.hud2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;

import pka.android.app.GameActivity;
import pka.android.drawing.DrawPipe;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.SizedSprite;
import engine.android.opengl.texture.Subtexture;
import app.command.GameUtil;

public final class AnimatedSpinner extends SizedSprite
{
	private GameActivity activity;
	private Subtexture[] frames;
	private int           framesPerStep;
	
	public AnimatedSpinner()
	{
		frames = Textures.Sprites.batteryFrames;
		// The percentage is split into steps one frame wider than the strip, e.g. with 4 frames
		// the step is 100 / 5 + 1 = 21, and 100 percent gives frame 4, which is capped below.
		this.framesPerStep = ( 100 / ( frames.length + 1 ) ) + 1;
		
		width  = frames[ 0 ].frameWidth;
		height = frames[ 0 ].frameHeight;
	}
	
	@Override // Sprite
	public final void visitRenderer( GameRenderer app )
	{
		super.visitRenderer( app );
		activity = app.getErrorHandler();
	}
	
	@Override // Sprite
	public final void visitBuffer( DrawPipe buffer )
	{
		try
		{
			int percent = activity.getBatteryLevel();
			
			// A level of -1 means no reading, so nothing is drawn.
			if( percent == -1 )
			{
				return;
			}
			
			int frame = percent / framesPerStep;
			
			// the lowest frame blinks unless charging
			if( frame == 0 )
			{
				// During the blink-on phase the lowest frame is hidden, producing a flash, unless
				// the device is charging.
				if( GameUtil.blinkPhase( 400 ) )
				{
					if( !activity.isCharging() )
					{
						return;
					}
				}
			}
			
			// cap out at last frame
			if( frame >= frames.length )
			{
				frame = frames.length - 1;
			}
			
			buffer.drawSubtexture( frames[ frame ], x, y );
		}
		catch( Throwable t )
		{
			AppUtil.logWarning( "", t );
		}
	}
}
