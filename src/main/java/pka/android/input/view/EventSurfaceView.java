/*
 * Collects input on the UI thread into a fixed-size queue and replays it on the renderer thread
 * when dispatchPending is called. Both sides lock on eventQueue, so events keep their arrival
 * order and each call empties the whole queue in one pass. Key presses are copied into pooled
 * KeyInputEvent objects, which go back to the pool after dispatch. Subclasses add their own event
 * types by overriding dispatchEvent and passing anything else up to it.
 */
package pka.android.input.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

import com.quavezo.robotic.AppUtil;

import pka.android.input.InputDispatcher;
import pka.android.input.KeyEventListener;
import pka.android.input.KeyInputEvent;
import pka.util.pool.Pool;
import pka.util.pool.SimplePool;

/**
 * Base view that queues input events to dispatch them from the game thread.
 * Subclasses map raw input into simple containers and uses them polymorphically
 * when {@link #dispatchEvent(Object)} is called.
 * 
 * 
 */
public abstract class EventSurfaceView extends GLSurfaceView implements
         InputDispatcher
{
   /**
    * This is read when each instance's fields are initialised, so changing it affects only views
    * created afterwards.
    */
   public static int QUEUE_SIZE = 10;

   private KeyEventListener keyListener;

   protected Object[] eventQueue = new Object[QUEUE_SIZE];

   private int queueCount=0;

   private Pool eventPool = new SimplePool(QUEUE_SIZE, new KeyEventFactory());

   public EventSurfaceView(Context context)
   {
      super(context);
   }

   // *********************************************************
   //
   // Queuing and dispatching of events
   //
   // *********************************************************

   public final boolean enqueue(Object event)
   {
      synchronized (eventQueue)
      {
         // Returns false instead of growing once the queue holds as many events as the array has
         // slots.
         if (queueCount == eventQueue.length)
            return false;

         eventQueue[queueCount++] = event;
         return true;
      }
   }

   public final boolean isQueueFull()
   {
      return queueCount == eventQueue.length;
   }

   public void dispatchPending()
   {
      synchronized (eventQueue)
      {
         for (int i = 0; i < queueCount; i++)
         {
            try
            {
               // A failing event is logged and skipped, so the rest of the batch still runs and
               // the count below is still reset.
               dispatchEvent(eventQueue[i]);
            } catch (Throwable throwable)
            {
               AppUtil.logError("While dispatching "
                        + eventQueue[i].getClass().getCanonicalName(), throwable);
            }

         }

         // Resetting the count empties the queue; later enqueue calls overwrite the old slots.
         queueCount = 0;
      }
   }

   protected void dispatchEvent(Object event)
   {
      if (event instanceof KeyInputEvent)
      {
         KeyInputEvent keyEvent = (KeyInputEvent) event;
         if (keyListener != null)
         {
            keyListener.onKeyEvent(keyEvent);
         }

         // Return to cache
         eventPool.release(keyEvent);
      }
      else
      {
         // Unknown event types end up here, and dispatchPending catches and logs the exception.
         throw new UnsupportedOperationException("Event: " + event);
      }
   }

   // *********************************************************
   //
   // Event collection handlers (called from other thread)
   //
   // *********************************************************

   public final void setKeyListener(KeyEventListener graph)
   {
      this.keyListener = graph;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      switch (keyCode)
      {
         // Volume keys get the default handling instead of going into the game queue.
         case KeyEvent.KEYCODE_VOLUME_UP:
         case KeyEvent.KEYCODE_VOLUME_DOWN:
            return super.onKeyDown(keyCode, event);
         default:
            synchronized (eventQueue)
            {
               if (isQueueFull())
               {
                  // return true because the OS shouldn't handle it
                  return true;
               }

               // The full check and the enqueue share one lock, so an object acquired here is
               // always queued.
               KeyInputEvent keyEvent = (KeyInputEvent) eventPool.acquire();
               keyEvent.keyCode = event.getKeyCode();
               keyEvent.repeatCount = event.getRepeatCount();
               keyEvent.metaState = event.getMetaState();

               enqueue(keyEvent);
               return true;
            }
      }
   }

}
