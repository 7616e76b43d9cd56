/*
 * Viewport that pans once across content wider than itself on a timer, then starts over. Each draw
 * first waits flingDelayMs at the left edge, then moves at pixelsPerSecond to the right edge. It
 * holds there for flingDelayMs and skips drawing for slackMs, then resets to the left.
 */
package pka.android.core.viewport;

import android.os.SystemClock;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;

/** Viewport that slowly scrolls content wider than itself, pausing at both ends **/
public final class KineticScroller extends Viewport
{
    /**
     * Zero means no cycle is running, so the next draw starts one at the current clock.
     */
    private long lastFlingTime;
	private int pixelsPerSecond = 25, // 10 seconds for 250 pixel width
				  flingDelayMs = 2000;
	private int slackMs = 40;

    public KineticScroller( Sprite c ) {
        super( new ContentAdapter( c ) );
    }
    
    /**
     * Sets the size fields directly and re-clamps, without calling super.setSize.
     */
    @Override public final void setSize( int w, int h )
    {
    	width = w;
    	height = h;
        setViewportPosition(viewportX,viewportY);
    }
	
    @Override public final void visitBuffer( DrawPipe g ) {
        long clock = SystemClock.uptimeMillis();
        int maxX = content.getWidth();
        if( lastFlingTime != 0 && maxX > width )
        {
            int elapsed = (int)(clock - lastFlingTime) - flingDelayMs;
            if( elapsed > 0 )
            {
            	// Time in ms to cross the overflow. For content 300 wide in a 250 view,
            	// (50*1000)/25 gives 2000, so from the cycle start the scroll runs from 2 s to 4
            	// s, holds to 6 s, skips drawing to 6.04 s, then resets.
            	int flightTime = ((maxX-width)*1000)/pixelsPerSecond;
            	if( elapsed <= flightTime )
            	{
            		viewportX = ((elapsed*pixelsPerSecond)/1000);
            	}
            	else
            	{
            		viewportX = maxX-width;
            		if( elapsed > (flightTime+flingDelayMs+slackMs) )
            		{
            			lastFlingTime = 0;
            		}
            		else 
            		if( elapsed > (flightTime+flingDelayMs) )
        			{
            			// During the slack window this returns before drawing anything.
            			return;
        			}
            	}
            }
        }
        else
        {
			// Narrow content, or a restart, pins the view to the left edge and restamps the start
			// time on every such draw.
			viewportX = 0;
			lastFlingTime = clock;
        }
        
    	super.visitBuffer(g);
    }

    public final void restartScroll()
    {
    	lastFlingTime = 0;
    }

}
