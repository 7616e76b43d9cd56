/*
 * Timer task that turns a held, unmoved touch into a long press. While the gesture is still in the
 * pressed phase and its target has a pointerCounter, it fires onLongPress once the time since the
 * down event reaches the threshold stored in gestureTarget.pointerIndex. It then releases the
 * target without a tap and returns the gesture to idle.
 */
package pka.android.input.view;

import android.os.SystemClock;

import java.util.TimerTask;

import pka.android.input.GestureState;

final class GestureTimerTask extends TimerTask
{
   private TouchEventView view;

   GestureTimerTask(TouchEventView view)
   {
      this.view = view;
   }

   public final void run()
   {

      GestureState state = view.gestureState;

      if (state != null && state.state == 1
               && state.gestureTarget.pointerCounter != null)
      {
         // Long press once the touch has been held long enough
         if ((SystemClock.uptimeMillis() - state.lastTime) >= state.gestureTarget.pointerIndex)
         {
            state.gestureTarget.pointerCounter.onLongPress();

            state.gestureTarget.release(false);
            state.state = 0;
         }
      }
   }
}
