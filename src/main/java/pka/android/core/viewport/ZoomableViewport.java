/*
 * Adds drag panning and pinch zoom to Viewport. A touch goes through hitTestChildren, which
 * records the touched content point, claims the touch's scroll listener if none is set and starts
 * the velocity tracker. Each draw, visitBuffer hands tracked movement to a PanListener, which
 * scrolls by the delta divided by zoom. onScroll zooms around the recorded point.
 */
package pka.android.core.viewport;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.ScrollListener;
import pka.android.gesture.touch.TouchState;
import pka.android.gesture.velocity.DeltaListener;
import pka.android.gesture.velocity.VelocityTracker;

/** Viewport with drag panning and pinch zoom */
public class ZoomableViewport extends Viewport implements ScrollListener
{

	/**
	 * Content coordinates of the last touch, used as the fixed point for onScroll zooming.
	 */
	private int touchContentX, touchContentY;
	/**
	 * Even while true, this only takes the listener slot when no other handler has claimed it.
	 */
	private boolean captureOnTouch = true;
	public  VelocityTracker gestureTracker = new VelocityTracker(2f);
	private DeltaListener listener = new PanListener(this);
	
	public ZoomableViewport( ViewportContent c ) {
		super( c );
		// Pins the zoom to 1, so pinch gestures have no effect until minZoom/maxZoom are widened.
		minZoom = maxZoom = 1.0f;
	}
	
	@Override public final boolean hitTestChildren( int x, int y, TouchState touch )
	{
		// Content gets the touch first, and its result is what this method returns.
		boolean result = super.hitTestChildren( x, y, touch );
		touchContentX = screenToContentX(x);
		touchContentY = screenToContentY(y);
		if( captureOnTouch ) {
			if( touch.scrollListener == null ) {
				touch.scrollListener = this;
			}
		}
		// always track gestures
		gestureTracker.start( touch );

		return result;
	}

    @Override public final void onScroll( float scale )
    {
        // The scale multiplies the current zoom. For example, zoom 1.5 with scale 1.2 asks for
        // 1.8, subject to the limits.
        zoomAround(zoom * scale, touchContentX, touchContentY);
    }

	/** Applies pending gesture movement before drawing */ 
	@Override public void visitBuffer(DrawPipe g) {
		// Movement is applied before drawing so the frame shows the updated position.
		gestureTracker.update( listener );
		super.visitBuffer(g);		
	}
	
}
