package pka.android.core.viewport;

import android.util.FloatMath;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;

/** A zoomable viewport that can glide horizontally until its center reaches a target content x-coordinate.
 */
public class SpringViewport extends ZoomableViewport
{
	private int 	targetX;
	private float 	velocityX, 
					velocityY;
	
	private boolean	animating;
	private float	maxSpeed;

	
	public SpringViewport(ViewportContent c)
	{
		super(c);
		maxSpeed = 50.0f;
		// The second assignment wins, so the cap is 30 per frame.
		maxSpeed = 30.0f;
	}
	
	/**
	 * Velocity is in content pixels per frame. The vertical goal is a center at content y 0, and
	 * clamping stops viewportY at its minimum.
	 */
	@Override public void visitBuffer( DrawPipe g )
	{
		if( animating )
		{
			int oldX = viewportX,
				oldY = viewportY;
			
			// delta from the current center to the target
			int deltaX = targetX - getCenterX2(), 
				deltaY = 0 - getCenterY2();
			
			float stepSize = 5.0f;
			
			// root mean square of the remaining distance
			float vector = (float)Math.sqrt( (deltaX * deltaX + deltaY * deltaY) / 2.0f );
			// The RMS is distance/sqrt(2), so this stops within about 2.8 pixels of the target.
			if( vector < 2 )
			{
				animating = false;
			}
			else
			{
				// normalize x and y vectors, then add the damped existing velocity
				
				velocityX = (0.9f * velocityX) + (deltaX * stepSize)/vector;
				velocityY = (0.9f * velocityY) + (deltaY * stepSize)/vector;
				
				// root mean square of the velocity vector
				float velocity = FloatMath.sqrt( (velocityX * velocityX + velocityY * velocityY) / 2.0f );
				
				// cap the velocity so it slows down near the target
				float minVelocity;
				// Either branch caps the speed at or below both the remaining distance and
				// maxSpeed, so the move never overshoots by more than the truncation.
				if( (velocity * 25.0f) > vector )
				{
					minVelocity = Math.min( vector, maxSpeed * vector / ( velocity * 25.0f ) );
				}
				else
				{
					minVelocity = Math.min( vector, maxSpeed );
				}
				if( velocity > minVelocity )
				{
					double multiplier = ( minVelocity / velocity );
					velocityX *= multiplier;
					velocityY *= multiplier;
				}
				
				// move on
				scrollBy( (int)velocityX, (int)velocityY );
				// If clamping or integer truncation left the position unchanged, the animation
				// ends. A target out of reach therefore cannot animate forever.
				if( (oldX == viewportX) && (oldY == viewportY) ){
					animating = false;
				}
			}
		}
		
		super.visitBuffer(g);
	}

	@Override public final boolean handle( int x, int y, TouchState touch )
	{
		// Touches are refused while gliding.
		if( animating == true ) {
			// touch-hit while animating
		        return false;
		}
		return super.handle( x, y, touch );
	}
	
	/**
	 * x is the content x for the center. Velocity left over from the previous glide is kept.
	 */
	public final void animateTo( int x )
	{
		targetX = x;
		animating = true;
	}

}
