package pka.android.input;

/**
 * Visitor for key events.
 * 
 */
public interface KeyEventListener
{
   /**
    * EventSurfaceView ignores the returned value, and the event goes back to the pool afterwards.
    */
   boolean onKeyEvent(KeyInputEvent event);
}
