/*
 * Runs one game-loop step per GL frame in a fixed order: optional frame-rate limiting, a scene
 * tick, input dispatch, tasks queued from other threads, drawing, and then any pending scene
 * switch. The profiler marks the start of each stage under the matching PROFILE_SECTIONS name. Any
 * throwable from a frame is reported together with the current scene instead of escaping to the GL
 * thread.
 */
package pka.android.renderer;

import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;

import javax.microedition.khronos.opengles.GL10;

import pka.android.app.GameActivity;
import pka.android.config.Tuning;
import pka.android.drawing.DrawPipe;
import pka.android.drawing.DrawPipeExecutor;
import pka.android.drawing.DrawVisitor;
import pka.android.core.util.Task;
import pka.android.timing.SegmentProfiler;

public final class GameLoopRenderer extends GameRenderer
{
   private static final String[] PROFILE_SECTIONS = new String[] { "Outer",
            "Limit", "Upd", "Inp", "Draw", "Render" };

   private DrawPipeExecutor frameCounter2;

   /**
    * Current drawable
    */
   private DrawPipe sceneRenderer;

   public GameLoopRenderer(final Tuning config)
   {
      super(config);
      this.frameCounter2 = new DrawPipeExecutor();
      this.sceneRenderer = new DrawPipe(config.drawDataCapacity, config.drawStackCapacity);
      this.profiler = new SegmentProfiler(PROFILE_SECTIONS);
   }

   @Override
   public final void stop()
   {
      super.stop();
      this.frameCounter2.flushCache();
   }

   public final void onDrawFrame(GL10 gl)
   {

      try
      {
         profiler.mark(0);
         if (fixedStep)
         {
            long start = SystemClock.uptimeMillis();
            int elapsed = (int) (start - lastFrameStart);
            // Only a frame that starts less than a full step after the previous one sleeps for the
            // rest of the step. With stepMillis 16, an elapsed time of 10 sleeps 6 ms; peakSleep
            // keeps the longest sleep.
            if (elapsed < stepTolerance && elapsed >= 0)
            {
               elapsed = stepMillis - elapsed;

               if (elapsed > peakSleep)
               {
                  peakSleep = elapsed;
               }

               Thread.sleep(elapsed);
               lastFrameStart = SystemClock.uptimeMillis();
            }
            else
            {
               lastFrameStart = start;
            }
         }

         profiler.mark(1);

         // Ticks are held back while scheduleTask work runs on the update thread. The first tick
         // uses 0.01 s and later ones use the real gap: 1016 minus 1000 ms gives 0.016 s.
         if (!scenePending || updateThread.isIdle())
         {
            scenePending = false;
            long start = SystemClock.uptimeMillis();
            float seconds = lastFrameTime == 0 ? 0.01f
                     : (start - lastFrameTime) / 1000f;

            if (sceneInfo != null)
            {
               sceneInfo.tick(seconds);
            }

            lastFrameTime = start;
         }

         profiler.mark(2);

         if (inputHandler != null && !scenePending)
         {
            inputHandler.dispatchPending();
         }

         // Execute tasks from other thread
         if (!inputQueue.isEmpty())
         {
            synchronized (inputQueue)
            {
               while (!inputQueue.isEmpty())
               {
                  Task task = (Task) inputQueue.poll();
                  try
                  {
                     task.run();
                  } catch (Throwable ignore)
                  {
                     AppUtil.logError("Input Thread Task", ignore);
                  }
               }
            }
         }

         profiler.mark(3);

         drawFrame(gl);

         if (sceneLock != null)
         {
            DrawVisitor d = sceneLock.createCamera();
            // The scene's camera fills the draw pipe, which is then executed against the shared GL
            // state cache.
            d.visitBuffer(sceneRenderer);

         }

         sceneRenderer.size();
         profiler.mark(4);

         frameCounter2.execute(sceneRenderer, camera);
         applyPendingScene(gl);
         profiler.mark(5);
      } catch (Throwable ex)
      {
         GameActivity.reportCrash(ex, sceneLock);
      }
   }

}
