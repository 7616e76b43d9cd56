/*
 * Sprite that shows a window onto a ViewportContent. viewportX/viewportY is the content coordinate
 * of the top-left corner, and zoom scales content to screen. Every move (scrollBy, centerOn2,
 * zoomAround, refreshPosition, scrollToVerticalRatio) ends in setViewportPosition, which clamps to
 * the content bounds. Drawing optionally clips, then translates and scales the pipe so content can
 * draw in its own coordinates. Scrollbars are drawn afterwards in plain screen space. Touches are
 * forwarded to content that is a TouchHandler, converted to content coordinates.
 */
package pka.android.core.viewport;

import android.graphics.Color;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchHandler;
import pka.android.gesture.touch.TouchState;
import pka.android.renderer.GameRenderer;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;
import pka.android.core.util.Rect;
import engine.android.opengl.texture.NinePatch;

/** Scalable container */
public class Viewport extends SizedSprite
{
	/**
	 * Its width and height drive the clamping and scrollbar ratios.
	 */
	public ViewportContent content;
	
	public Viewport( ViewportContent c )
	{
		content = c;
	}
	
	/** Sets the scrollbar texture and thickness */
	public final void setScrollbar( NinePatch s, int width )
	{
	    scrollbarTexture = s;
	    scrollbarMargin = width;
	    scrollbarThickness = width;
	}

	@Override public final void visitRenderer( GameRenderer r ) {
	    content.visitRenderer(r);
	}
	
	@Override public final void visitOffset( int width, int height )
	{
		// Stores the size directly, bypassing super.setSize, then re-clamps against it.
		this.width = width;
		this.height = height;
		refreshPosition();
	}
	
	/** Resizes and re-clamps the viewport position */
	@Override public void setSize( int width, int height )
	{
		// The super call comes first so that the clamp uses the new size.
		super.setSize( width, height );
		refreshPosition();
	}
	
	@Override public final void setHeight( int height )
	{
		// No re-clamp happens here, so the position can stay out of range until the next move or
		// refreshPosition.
		this.height = height;
	}
	
	/** Drawing width is full size minus the vertical scrollbar (if shown) */ 
	private int getDrawWidth()
	{		
		// For example, a width of 200 with an 8-pixel bar and content taller than the view gives
		// 192.
		return needsVerticalScrollbar()
			? width-scrollbarThickness
			: width;
	}
	
	/** Drawing height is full size minus the horizontal scrollbar (if shown) */
	private int getDrawHeight()
	{
		boolean needsHorizScroll = (scrollbarThickness != 0) && horizontalRatio() < 1;
		
		return needsHorizScroll
			? height-scrollbarThickness
			: height;
	}
	
	/** Align this element's width with the content width **/
	public final void fitWidthToContent()
	{
		// The scrollbar test depends on height only, so content 300 wide and too tall to fit, with
		// an 8-pixel bar, gives a width of 308.
		int maxWidth = content.getWidth();
		width = maxWidth + (needsVerticalScrollbar() ? scrollbarThickness : 0);
	}

	private boolean needsVerticalScrollbar() {
		return (scrollbarThickness != 0) && (verticalRatio() < 1);
	}
	
	@Override public void visitBuffer( DrawPipe g ) {
	    // Size of the visible region in content units. For example, a width of 400 at zoom 2 shows
	    // 200.
	    int vw = (int)(width / zoom),
		    vh = (int)(height / zoom);
        boolean zoomEffect = zoom != 1.0f;

        if( clipEnabled )
        {
            // The clip uses the draw size, so content never paints under the scrollbar strips.
            g.pushClip(x, y, getDrawWidth(), getDrawHeight());
        }
        g.pushState();

        // When zoomed, the float translate followed by scale maps content point c to x + (c -
        // viewportX)*zoom. At zoom 1 the integer translate gives the same result.
        if( zoomEffect ) {
            g.translate(x - viewportX * zoom, y - viewportY * zoom);
            g.pushMatrix();
            g.scale( zoom, zoom );
        }
        else {
            g.translateInt(x - viewportX,y - viewportY);
        }

        // The same Rect object is passed on every frame and is overwritten by the next draw.
        visibleRect.set( viewportX, viewportY, vw + viewportX, vh + viewportY );
        content.drawContent( g, visibleRect );

        if( zoomEffect ) {
            // Pops happen in reverse order of the pushes so the pipe's matrix, state and clip
            // stacks stay balanced.
            g.popMatrix();
        }

        g.popState();		
		
		if( clipEnabled ) {
			g.popClip();
		}
		
        // Drawn after popState, so scrollbars ignore the scroll offset and zoom.
        if( scrollbarThickness != 0){
            float horizRatio = horizontalRatio(),
                  vertRatio =  verticalRatio();
            boolean needsVertScroll = (vertRatio < 1), 
                    needsHorizScroll = (horizRatio < 1);

            if( needsHorizScroll )
            {
                // The rail sits scrollbarMargin above the bottom edge.
                int scrollPanelY = y + height - scrollbarMargin,
                    contentWidth = getDrawWidth();
                
                // background rail
                scrollbarTexture.draw( 
                    g, 
                    x,
                    scrollPanelY,
                    contentWidth,
                    scrollbarThickness,
                    Color.BLACK
                );

                // Both the indicator's offset and its length are proportional. With content 1000
                // wide, a width of 250, viewportX 500 and no vertical bar, the indicator starts
                // 125 pixels in and is 62 long.
                float hScroll = (float)viewportX / (float)content.getWidth();
                // position indicator
                scrollbarTexture.draw(
                    g,
                    x + (int)(contentWidth * hScroll),
                    scrollPanelY,
                    (int)(contentWidth * horizRatio),
                    scrollbarThickness,
                    scrollbarColor
                );
            }
            if( needsVertScroll )
            {
                int scrollPanelX = x + width - scrollbarMargin,
                    contentHeight = getDrawHeight();
                // background rail
                scrollbarTexture.draw( 
                    g, 
                    scrollPanelX,
                    y,
                    scrollbarThickness,
                    contentHeight, 
                    Color.BLACK
                );

                // Same proportions as the horizontal bar, applied to heights.
                float vScroll = (float)viewportY / (float)content.getHeight();
                // position indicator
                scrollbarTexture.draw(
                    g,
                    scrollPanelX,
                    y + (int)(contentHeight * vScroll),
                    scrollbarThickness,
                    (int)(contentHeight * vertRatio),
                    scrollbarColor
                );
            }
        }
	}

	/** Delegate touches to content if possible */
	@Override public boolean hitTestChildren( int x, int y, TouchState touch )
	{
	    // Content that is not a TouchHandler gets no touches, and the result is false.
	    if( content instanceof TouchHandler )
	    {
	    	int contentX = screenToContentX(x),
	        	contentY = screenToContentY(y);
	        float scale = zoom;
	        // Writes the value at index pointerCount, multiplied by zoom, into the next slot of
	        // coords. pointerCount is raised only while content handles the touch and is then
	        // restored.
	        touch.coords[touch.pointerCount+1] = touch.coords[touch.pointerCount]*scale;
	        touch.pointerCount++;
	        boolean result = ((TouchHandler)content).handle( contentX, contentY, touch );
	        touch.pointerCount--;
	        return result;
	    }
		return false;
	}

	protected final int screenToContentX( int x ) {
	    // For example, x 50 at zoom 2 with viewportX 100 maps to content x 125.
	    return (int)((x / zoom) + viewportX);
	}
	
	protected final int screenToContentY( int y ) {
	    return (int)(y / zoom) + viewportY;
	}

	public final int contentToScreenX( int x ) {
		// Inverse of screenToContentX, giving a position relative to the viewport's left edge.
		return (int)((x-viewportX)*zoom);
	}
	
	public final int contentToScreenY( int y ) {
		return (int)((y-viewportY)*zoom);
	}

	public final int getViewportX( ) { return viewportX; }
	public final int getViewportY( ) { return viewportY; }
	
	public final int getCenterX2()
	{
	    // Adds half the screen width without dividing by zoom, so this is the content-space center
	    // only at zoom 1.
	    return viewportX + (width / 2);
	}
	
    public final int getCenterY2()
	{
	    return viewportY + (height / 2);
	}

    /**
     * Moving the viewport on screen does not change which part of the content is shown, so no
     * clamp is needed.
     */
    @Override public final void setPosition( int x, int y ) {
    	this.x = x;
    	this.y = y;
    }

    private float horizontalRatio() {
    	// A value below 1 means the content is wider than the view, which is the condition for the
    	// horizontal bar. The unzoomed width is used.
    	return (float)width / content.getWidth();
    }

    private float verticalRatio() {
    	return (float)height / content.getHeight();
    }

    public final float getVisibleContentWidth() {
    	// For example, a width of 400 at zoom 2 shows 200 content pixels.
    	return width / zoom;
    }
    
    public final float getVisibleContentHeight() {
    	return height / zoom;
    }
	
	/** Clamps the position to the content bounds **/
	public void setViewportPosition( int x, int y )
	{
		// zero slack
		int slack = (int)(0/zoom);
		// The furthest scroll that still fills the view, never below 0. With content 1000 wide, a
		// width of 400 and zoom 2, viewportX is held in 0..800. Content smaller than the view is
		// pinned to 0.
		int maxX = Math.max(0,(int)((content.getWidth()  - (width  / zoom)))),
			maxY = Math.max(0,(int)((content.getHeight() - (height / zoom))));
		
		if( maxX < 0 )
		{
			if( centerWhenSmaller ) {
				viewportX = maxX / 2;
			}
			else
			{
				viewportX = 0;
			}
		}
		else
		if( x < -slack ) {
			viewportX = -slack;
		}
		else
		if( x > maxX + slack ) {
			viewportX = maxX + slack;
		}
		else
		viewportX = x;

		if( maxY < 0 ) {
			if( centerWhenSmaller ) {
				viewportY = maxY / 2;
			}
			else
			{
				viewportY = 0;
			}
		}
		else
		if( y < -slack ) {
			viewportY = -slack;
		}
		else
		if( y > maxY + slack ) {
			viewportY = maxY + slack;
		}
		else
		{
			viewportY = y;
		}
	}
	
	public final void refreshPosition()
	{
		// Re-applies the clamp after a size, zoom or content change.
		setViewportPosition( viewportX, viewportY );
	}
	
	public final void centerOn2( int x, int y )
	{
		// Subtracts half the visible content extent. For example, x 500 with a width of 400 at
		// zoom 2 gives viewportX 400 before clamping.
		setViewportPosition( 
			(int)(x - ((width / zoom) / 2.0f)),
			(int)(y - ((height/ zoom) / 2.0f))
		);
	}

    public final void scrollToVerticalRatio( float ratio )
	{
		// Centers horizontally and places the point at ratio of the content height in the middle.
		// For example, ratio 0.5 with content 1000 high and a height of 300 at zoom 1 gives
		// viewportY 350.
		setViewportPosition( 
			(int)((0.5f * (float)content.getWidth()) - ((width / zoom) / 2.0f)),
			(int)(((float)content.getHeight() * ratio) - ((height/ zoom) / 2.0f))
		);
	}
	
	public final void scrollBy( int dx, int dy ) 
	{
		setViewportPosition(viewportX + dx, viewportY + dy);
	}
	
	public final void setZoom( float scale )
	{
		// Only the zoom is limited here. The position is re-clamped on the next move or
		// refreshPosition.
		if( scale > maxZoom )
		{
		    scale = maxZoom;
		}
		else
		if( scale < minZoom )
		{
		    scale = minZoom;
		}
		zoom = scale;
	}
	
	public final float getZoom()
	{
	    return zoom;
	}
	
	/** Zooms while keeping the given content point at the same place on screen **/  
	public final void zoomAround( float scale, int screenX, int screenY )
	{
	    if( scale > maxZoom )
	    {
	        scale = maxZoom;
	    }
	    else
	    if( scale < minZoom )
	    {
	        scale = minZoom;
	    }
	    else        
	    if( Math.abs( scale - 1.0f ) < 0.024f ) {
	        scale = 1.0f;
	    }
	    // return zoom, factoring in prior zoom levels
	    float deltaZoom = 1.0f - (zoom / scale);
	    zoom = scale;
	    
	    int deltaX = (int)((screenX - viewportX) * deltaZoom),
	        deltaY = (int)((screenY - viewportY) * deltaZoom);
	    {
	    	setViewportPosition (
	    		viewportX + deltaX,
	    		viewportY + deltaY
	    	);
	    }
	}

	@Override public String toString()
	{
		return super.toString() + "  viewportXY: "+viewportX+"/"+viewportY;
	}

    @Override
    public final void dump( int depth )
    {
        super.dump( depth );
        // Content is dumped one level deeper, and only when it is itself a Sprite.
        if( content instanceof Sprite )
        {
            ((Sprite)content).dump( depth + 1 );
        }
    }

	/**
	 * Subclasses such as KineticScroller assign these directly, which skips the clamp.
	 */
	protected int  viewportX = 0, viewportY = 0;

	/**
	 * ZoomableViewport sets both limits to 1, which locks the zoom until a caller widens them.
	 */
	public float  maxZoom = 1000.0f, minZoom = 0.001f;
	/**
	 * Package-private so PanListener can turn screen deltas into content deltas.
	 */
	float zoom = 1.0f;
	/**
	 * While false, content can draw outside the viewport's bounds.
	 */
	public boolean clipEnabled = false;

	private NinePatch scrollbarTexture;
	/**
	 * The indicator uses this color, and the rail is always black.
	 */
	private int scrollbarThickness, scrollbarMargin, scrollbarColor = Color.WHITE;
	
	/** Centering flag for content smaller than the viewport */
	public boolean centerWhenSmaller=true;
	
	private Rect visibleRect = new Rect();
}
