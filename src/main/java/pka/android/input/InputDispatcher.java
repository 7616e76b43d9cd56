package pka.android.input;

/**
 * Views that can handle key events can implement this so that raw input is
 * processed at OpenGl game loop frame update.
 */
public interface InputDispatcher
{
   /**
    * Dispatches pending input to listeners. Called from the main loop of the
    * renderer.
    */
   public void dispatchPending();

   /**
    * Listeners set here receive events later, inside dispatchPending on the renderer thread.
    */
   public void setKeyListener(KeyEventListener graph);

   public void setGestureListener(GestureState layers);
}
