/*
 * Turns Android touch events into game gestures. onTouchEvent runs on the UI thread and copies
 * each MotionEvent into a pooled TouchPoint for the queue. dispatchEvent, called through the
 * renderer's dispatchPending, feeds those points through a state machine kept in the shared
 * GestureState (idle, pressed, dragging, zooming), which calls the target's touch or scroll
 * listener. A Timer running GestureTimerTask watches the same state for long presses; it is
 * stopped on detach and restarted on attach.
 */
package pka.android.input.view;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Timer;

import pka.android.config.Tuning;
import pka.android.input.GestureState;
import pka.android.input.TouchPoint;
import pka.util.pool.Pool;
import pka.util.pool.SimplePool;

public final class TouchEventView extends EventSurfaceView
{
   /**
    * Set by the renderer from the current scene; while it is null, touch points are just returned
    * to the pool.
    */
   GestureState gestureState;

   private Pool touchPool;

   private Timer gestureTimer;

   /**
    * Period in milliseconds of the long-press check, kept so the timer can be recreated after a
    * detach.
    */
   private final long gestureTimerPeriod;

   public TouchEventView(Context context, Tuning tuning)
   {
      super(context);
      this.touchPool = new SimplePool(QUEUE_SIZE, new TouchPointFactory());
      this.gestureTimerPeriod = tuning.gestureTimerPeriod;
      this.gestureTimer = new Timer();
      gestureTimer.scheduleAtFixedRate(new GestureTimerTask(this), 0,
               gestureTimerPeriod);
   }

   @Override
   protected void onAttachedToWindow()
   {
      super.onAttachedToWindow();
      if (gestureTimer == null)
      {
         gestureTimer = new Timer();
         gestureTimer.scheduleAtFixedRate(new GestureTimerTask(this), 0,
                  gestureTimerPeriod);
      }
   }

   @Override
   protected void onDetachedFromWindow()
   {
      if (gestureTimer != null)
      {
         gestureTimer.cancel();
         gestureTimer = null;
      }
      super.onDetachedFromWindow();
   }

   public final void setGestureListener(GestureState gestureLayers)
   {
      this.gestureState = gestureLayers;
   }

   public final void dispatchPending()
   {
      super.dispatchPending();
   }

   protected final void dispatchEvent(Object possibleTouch)
   {
      if (!(possibleTouch instanceof TouchPoint))
      {
         super.dispatchEvent(possibleTouch);
         return;
      }

      TouchPoint input = (TouchPoint) possibleTouch;

      try
      {

         if (gestureState != null)
         {
            GestureState state = gestureState;
            int eventX = (int) input.x;
            int eventY = (int) input.y;

            // The low byte is the action kind; higher bits carry the pointer index for the
            // ACTION_POINTER_* actions.
            switch (input.action & 0xff /* MotionEvent.ACTION_MASK */)
            {
               case MotionEvent.ACTION_DOWN:
                  // lastTime still holds the previous down time here, so a down within 200 ms of
                  // the last one is flagged: downs at 1000 and 1150 ms give 150 < 200.
                  boolean alt =
                           input.eventTime
                                    - state.lastTime < 200L;

                  state.downX = eventX;
                  state.lastX = eventX;
                  state.downY = eventY;
                  state.lastY = eventY;
                  state.lastTime = state.downTime = input.eventTime;

                  // Clears the target with that quick-repeat flag, then lets the listener hit-test
                  // the down point into it.
                  state.gestureTarget.reset(alt);
                  state.listener.handle(state.lastX, state.lastY, state.gestureTarget);

                  state.state = 1;

                  break;
               case MotionEvent.ACTION_UP:
               case MotionEvent.ACTION_POINTER_UP:

                  // A drag reports its last stretch before it ends.
                  if (state.state == 2
                           && state.gestureTarget.touchListener != null)
                  {
                     state.gestureTarget.touchListener.move(eventX
                              - state.downX, eventY - state.downY,
                              (int) (input.eventTime - state.downTime), eventX
                                       - state.anchorX);
                  }

                  // Only a release still in the pressed phase counts as a tap, and this must be
                  // read before reset sets the phase to 0.
                  boolean wasTap = state.state == 1;
                  state.reset();
                  state.gestureTarget.release(wasTap);

                  break;
               case MotionEvent.ACTION_POINTER_DOWN:
                  state.scale = input.getPointerDistance();

                  // Only a spread of more than 20 px starts a zoom; a second pointer during a zoom
                  // is ignored.
                  if (state.state != 3 && state.scale > 20.0F)
                  {
                     state.reset();
                     state.gestureTarget.release(false);

                     if (state.gestureTarget.scrollListener != null)
                     {
                        state.gestureTarget.reset(false);
                        // Hit-tests again at the midpoint of the two pointers: (100,200) and
                        // (300,400) give (200,300).
                        state.listener.handle((int) (input.x + input.x1) / 2, (int) (input.y + input.y1) / 2,
                                 state.gestureTarget);
                        state.gestureTarget.release(false);
                        state.state = 3;
                     }

                     else
                     {
                        state.state = 0;
                     }

                  }

                  break;
               case MotionEvent.ACTION_MOVE:
                  // lastX and lastY are set only on down, so this measures the distance from the
                  // press point, not from the previous move.
                  int dx = Math.abs(eventX - state.lastX);
                  int dy = Math.abs(eventY - state.lastY);
                  int delta = Math.max(dx, dy);

                  // Pressed becomes drag after more than 32 px, or after more than 16 px once 200
                  // ms have passed since the down. So 20 px at 250 ms starts a drag, but 20 px at
                  // 100 ms does not.
                  if (state.state == 1
                           && (delta > 32 || (input.eventTime
                                    - state.lastTime > 200L && delta > 16)))
                  {
                     state.gestureTarget.release(false);
                     // The start point moves halfway toward the current point: a down at 100 and a
                     // point now at 140 give 120. The first move therefore reports half the jump,
                     // and the same midpoint becomes the anchor.
                     state.downX = state.anchorX = (state.downX + eventX) / 2;
                     state.downY = state.anchorY = (state.downY + eventY) / 2;
                     state.downTime = (state.downTime + input.eventTime) / 2;

                     state.state = 2 /* DRAG */;
                  }

                  switch (state.state)
                  {

                     case 2 /* DRAG */:

                        if (state.gestureTarget.touchListener != null)
                        {
                           // Reports the movement since the last report, its duration in ms and
                           // the offset from the anchor. The down fields are then reused to hold
                           // the previous position.
                           state.gestureTarget.touchListener.move(eventX
                                    - state.downX, eventY - state.downY,
                                    (int) (input.eventTime - state.downTime),
                                    eventX - state.anchorX);
                        }

                        state.downX = eventX;
                        state.downY = eventY;
                        state.downTime = input.eventTime;

                        break;

                     case 3 /* ZOOM */:
                        float newScale = input.getPointerDistance();
                        if (state.gestureTarget.scrollListener != null)
                        {
                           // The zoom factor for each event is clamped to 0.9 through about 1.111.
                           // A distance going from 100 to 150 gives 1.5, which is sent as about
                           // 1.111.
                           float diff = newScale / state.scale;
                           if (diff < 0.9f)
                              diff = 0.9f;
                           if (diff > 1 / 0.9f)
                              diff = 1 / 0.9f;

                           state.gestureTarget.scrollListener.onScroll(diff);
                        }

                        // The base moves to the new distance even when the factor was clamped, so
                        // the excess is not carried into later events.
                        state.scale = newScale;

                        break;

                     case 4:

                        state.toLocalY(eventX);
                        state.toLocalX(eventY);
                        state.toLocalY(input.x1);
                        state.toLocalX(input.y1);

                        break;
                  }

                  if (input.action == MotionEvent.ACTION_UP)
                  {
                     state.state = 0;
                  }
            }
         }
      } finally{
         // Returns the point to the pool however dispatch ends, even with no gesture state or a
         // throwing listener.
         touchPool.release(input);
      }
   }

   // *********************************************************
   //
   // Event collection handlers
   //
   // *********************************************************
   @Override
   public final boolean onTouchEvent(MotionEvent event)
   {
      synchronized (eventQueue)
      {
         // A full queue drops the touch but still marks it as handled.
         if (isQueueFull())
         {
            // return true because the OS shouldn't handle it
            return true;
         }

         TouchPoint input = (TouchPoint) touchPool.acquire();
         input.action = event.getAction();
         input.x = event.getX();
         input.y = event.getY();

         if (event.getPointerCount() > 1)
         {
            input.x1 = event.getX(1);
            input.y1 = event.getY(1);
         }
         else
         {
            input.x1 = input.y1 = -1;
         }

         input.eventTime = event.getEventTime();
         

         enqueue(input);
      }

      // Throttle the rate of touch events
      try
      {
         // Sleeps the UI thread 15 ms after each queued touch to limit the event rate; a full
         // queue returns before reaching this.
         Thread.sleep(15);
      } catch (InterruptedException ex)
      {
      }

      return true;
   }

}
