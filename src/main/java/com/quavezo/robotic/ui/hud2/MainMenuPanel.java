/*
 * Lays out the HUD children in one right-aligned row and forwards renderer visits, touches and
 * drawing to them. Slot 1 of the children is empty until setCenterChild fills it, and empty slots
 * are skipped everywhere. A touch stops at the first visible child that handles it. Each draw
 * first totals the widths of the visible children, then places and draws them left to right, and
 * finally draws the progress popup again so that it lies on top of every child.
 */
package com.quavezo.robotic.ui.hud2;

import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.hud.PauseButton;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.NinePatch;

public final class MainMenuPanel extends SizedSprite
{
	static
	{
		new NinePatch( Textures.Sprites.messagePanel );
	}

	private Sprite spinner = new AnimatedSpinner();

	private ResourceBar   resourceBar = new ResourceBar();
	private Sprite        headerBar   = new PauseButton();
	
	public ActionProgressBar progressBar = new ActionProgressBar();
	
	/**
	 * Array order is both the left-to-right layout order and the touch priority; index 1 is the
	 * slot replaced by setCenterChild.
	 */
	private Sprite[] children = {
			headerBar,
			null, // center child
			progressBar,
			resourceBar,
			spinner,
			
	};
	
	private int spacing;
	private int padding;
	
	{
		spacing = Scaler.scale(  2 );
		padding = Scaler.scale( 12 );
	}
	
	public final void setCenterChild( Sprite child )
	{
		children[ 1 ] = child;
	}
	
	@Override // Sprite
	public final void visitRenderer( GameRenderer app )
	{
		for( Sprite child : children )
		{
			if( null != child )
			{
				child.visitRenderer( app );
			}
		}
	}
	
	@Override // Sprite
	public final boolean handle( int tx, int ty, TouchState state )
	{
		boolean handled = false;
		
		for( Sprite child : children )
		{
			if(    child != null
					&& child.isVisible()
					&& child.handle( tx, ty, state ) )
			{
				handled = true;
				break;
			}
		}
		
		return handled;
	}
	
	@Override // Sprite
	public final void visitBuffer( DrawPipe buffer )
	{
		Sprite[] children = this.children;
		
		int linkWidth = 0;
		for( Sprite child : children )
		{
			if( child != null && child.isVisible() )
			{
				// The spacing is added after every visible child, including the last one.
				linkWidth += child.getWidth() + spacing;
			}
		}
		
		// children are right-aligned
		linkWidth = x + width - linkWidth;
		
		// update positions
		for( Sprite child : children )
		{
			if( child != null && child.isVisible() )
			{
				// Children shorter than padding are centred within it; taller ones are clamped to
				// y instead of moving upward.
				child.setPosition( linkWidth, y + Math.max( 0, ( padding - child.getHeight() ) / 2 ) );
				child.visitBuffer( buffer );
				
				linkWidth += child.getWidth() + spacing;
			}
		}
		
		progressBar.drawProgress( buffer );
	}
}
