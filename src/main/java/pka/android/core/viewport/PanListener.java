package pka.android.core.viewport;

import pka.android.gesture.velocity.DeltaListener;

/** Glue to handle velocity/scroll updates and guide content viewport **/
final class PanListener implements DeltaListener
{
    /**
     * Deltas are in screen pixels. Dividing by zoom gives content units, and the sign is inverted
     * so the content moves with the drag.
     */
    @Override public final void onDelta(float dx, float dy) {
    	viewport.scrollBy(-(int)(dx/viewport.zoom),-(int)(dy/viewport.zoom));
    }

	PanListener( ZoomableViewport viewport )
	{
		this.viewport = viewport;
	}
	
	private ZoomableViewport viewport;
}
