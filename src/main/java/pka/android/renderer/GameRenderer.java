/*
 * Base GLSurfaceView renderer for the GL-thread side of the game. It sets up a flat 2D GL state
 * and orthographic view, tracks the current scene and hands work between threads. setScene can be
 * called from any thread; it queues a scene that applyPendingScene installs at the end of a frame,
 * and that call wakes any caller waiting on sceneMonitor. queueTask runs tasks on the GL thread
 * and scheduleTask runs them on a background update thread. Subclasses drive each frame by calling
 * drawFrame and then applyPendingScene, and an optional margin frames the drawing area.
 */
package pka.android.renderer;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import pka.android.app.GameActivity;
import pka.android.config.Tuning;
import pka.android.drawing.DrawVisitor;
import pka.android.input.InputDispatcher;
import pka.android.scene.Scene;
import pka.android.schedule.Tickable;
import pka.android.opengl.state.GlStateCache;
import pka.android.core.util.BackgroundTaskThread;
import pka.android.core.util.Task;
import pka.android.timing.SegmentProfiler;
import pka.android.opengl.buffer.QuadBuffer;
import pka.util.queue.ObjectQueue;

public abstract class GameRenderer implements GLSurfaceView.Renderer
{
   protected SegmentProfiler profiler;

   /**
    * Milliseconds per frame for the fixed-step limiter. stepTolerance is one less, so a frame that
    * took a whole step or more is not delayed.
    */
   int stepMillis;

   int stepTolerance;

   protected GlStateCache camera;

   protected boolean fixedStep;

   BackgroundTaskThread updateThread;

   Tickable sceneInfo;

   GameActivity errorHandler;

   InputDispatcher inputHandler;

   int peakSleep;

   long lastFrameStart, lastFrameTime;

   /**
    * Set by scheduleTask; while it is true the loop holds back ticks and input until the update
    * thread is idle.
    */
   boolean scenePending;

   /**
    * Scene currently drawn. nextScene waits for applyPendingScene to install it, and queuedScene
    * is the last scene passed to setScene.
    */
   protected Scene sceneLock;

   private Scene nextScene;

   private Scene queuedScene;

   private int frameCounter, viewWidth, viewHeight;

   private String glInfo;

   private boolean viewportDirty;

   /**
    * Pixels of padding
    */
   private int margin = 0;

   private boolean contextReady = false;

   private boolean running = false;

   /**
    * Tasks from other threads, drained on the GL thread each frame under this queue's own lock.
    */
   ObjectQueue inputQueue = new ObjectQueue(16);

   private Object sceneMonitor = new Object();

   private int[] configValue = new int[1];

   /**
    * Thread that last ran onSurfaceCreated; setScene never waits when it is called from this
    * thread.
    */
   private Thread glThread;

   public GameRenderer(final Tuning config)
   {
      this.camera = new GlStateCache(config);
      this.updateThread = new BackgroundTaskThread();
      this.updateThread.start();

      // A framesPerSecond of 0 turns the limiter off.
      fixedStep = config.framesPerSecond != 0;
      if (fixedStep)
      {
         stepMillis = Math.round(1000 / config.framesPerSecond);
         stepTolerance = stepMillis - 1;
      }

   }

   public final void setErrorHandler(final GameActivity target)
   {
      errorHandler = target;
      AppUtil.lastEvent = this;
   }

   public final void setInputHandler(InputDispatcher target)
   {
      inputHandler = target;
   }

   public final void setScene(Scene target)
   {
      synchronized (sceneMonitor)
      {
         // The scene passed previously, installed or not, gets onLeave before the new one replaces
         // it.
         if (queuedScene != null)
         {
            queuedScene.onLeave();
         }

         queuedScene = target;
         nextScene = target;
         // Clearing the ticker stops the loop from ticking the old scene until the new one is
         // installed.
         sceneInfo = null;

         // Once per frame, the scene will be set to null
         if (running && Thread.currentThread() != glThread && glThread != null)
         {
            try
            {
               // wait releases sceneMonitor so applyPendingScene can take it and notify. A call
               // from the GL thread, or one made before the surface runs, does not wait, since
               // nothing would notify it.
               sceneMonitor.wait();
            } catch (InterruptedException ex)
            {
            }
         }

         // onAttach runs while holding the monitor, so it never overlaps the GL thread's swap
         // block.
         target.onAttach(this);
      }
   }

   public final void setMargin(final int i)
   {
      // The viewport is rebuilt on the GL thread at the next drawFrame rather than here.
      margin = i;
      viewportDirty = true;
   }

   /**
    * First frame after intialization or after a reset when all data must be re-
    * loaded.
    */
   public void onSurfaceCreated(GL10 gl, EGLConfig config)
   {
      // Recorded so setScene can tell callers on the GL thread apart from callers on other
      // threads.
      glThread = Thread.currentThread();

      String rendererInf = gl.glGetString(GL10.GL_RENDERER);

      EGL10 egl = (EGL10) EGLContext.getEGL();
      EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

      // Query color, depth and stencil sizes
      int r = queryConfigAttrib(egl, dpy, config, EGL10.EGL_RED_SIZE);
      int g = queryConfigAttrib(egl, dpy, config, EGL10.EGL_GREEN_SIZE);
      int b = queryConfigAttrib(egl, dpy, config, EGL10.EGL_BLUE_SIZE);
      int a = queryConfigAttrib(egl, dpy, config, EGL10.EGL_ALPHA_SIZE);

      int d = queryConfigAttrib(egl, dpy, config, EGL10.EGL_DEPTH_SIZE);
      int s = queryConfigAttrib(egl, dpy, config, EGL10.EGL_STENCIL_SIZE);

      rendererInf += ", Conf RGBA:(" + r + ", " + g + ", " + b + " ," + a
               + ")  D: " + d + "  Stencil: " + s;

      glInfo = rendererInf;

      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

      // Flat shading
      gl.glShadeModel(GL10.GL_FLAT);

      // You need to disable depth test:
      gl.glDisable(GL10.GL_DEPTH_TEST);

      // Turn off lighting
      gl.glDisable(GL10.GL_LIGHTING);

      // A new GL context has lost its textures, so the current scene loads them again.
      if (sceneLock != null)
      {
         sceneLock.loadTextures(gl);
      }

      running = true;
      if (!contextReady)
      {
         contextReady = true;
      }
   }

   /**
    * Second frame pretty much, happens after a resize and initial view
    * creation.
    */
   public void onSurfaceChanged(GL10 gl, int width, int height)
   {
      viewWidth = width;
      this.viewHeight = height;
      camera.setSize(width, height);

      gl.glViewport(0, 0, width, height);

      /*
       * Set our projection matrix. This doesn't have to be done each time we
       * draw, but usually a new projection needs to be set when the viewport
       * is resized.
       */
      gl.glMatrixMode(GL10.GL_PROJECTION);
      gl.glLoadIdentity();
      // Origin at the bottom left with y up; drawFrame flips y every frame so scene coordinates
      // grow downward.
      gl
               .glOrthof(0, width, 0, height, -16384.0f,
                        16384.0f);
      gl.glMatrixMode(GL10.GL_MODELVIEW);
      gl.glLoadIdentity();

      // Set the size in the scene
      if (sceneLock != null)
      {
         DrawVisitor v = sceneLock.createCamera();
         // The scene gets the area inside the margin: a 480 px wide view with a margin of 10 gives
         // 460.
         v.visitOffset(viewWidth - (margin << 1), viewHeight
                  - (margin << 1));
      }
   }

   /**
    * Schedules a task that will be executed after the next input process.
    */
   public final void queueTask(final Task target)
   {
      synchronized (inputQueue)
      {
         inputQueue.add(target);
      }
   }

   public final void scheduleTask(Task target)
   {
      updateThread.enqueue(target);
      // Holds back ticks and input dispatch in the loop until the update thread reports idle.
      scenePending = true;
   }

   /**
    * Called before the next draw
    */
   protected final void drawFrame(GL10 gl)
   {
      if (viewportDirty)
      {
         onSurfaceChanged(gl, viewWidth, viewHeight);
         viewportDirty = false;
      }

      // Wrap around before overflowing
      if (frameCounter == Integer.MAX_VALUE)
      {
         // Wraps to 1 instead of overflowing into negative values.
         frameCounter = 1;
      }
      else
      {
         frameCounter += 1;
      }

      /**
       * Running total of transformations
       */
      this.camera.init(gl);

      if (sceneLock != null)
         sceneLock.renderFrame(gl, camera);

      gl.glLoadIdentity();
      // Flips y so that (0,0) is the top left of the view for everything drawn after this.
      gl.glTranslatef(0, viewHeight, 0);
      gl.glScalef(1, -1, 1);
      // Transform the game scene if margin exists
      if (margin > 0)
      {
         this.camera.bindTexture(null);
         this.camera.setColor(0xFF404000);

         QuadBuffer buffer = new QuadBuffer();
         // Four bands along the view edges fill the margin, and everything drawn afterwards is
         // shifted inward by the margin.
         buffer.putQuad(0, 0, margin, viewHeight);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(0, 0, viewWidth, margin);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(viewWidth - margin, 0, margin, viewHeight);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(0, viewHeight - margin, viewWidth, margin);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         gl.glTranslatef(margin, margin, 0);
      }

   }

   /**
    * Applies a scene queued by setScene and outlines the drawing area when a
    * margin is set.
    * 
    * @param gl
    */
   protected final void applyPendingScene(GL10 gl)
   {
      if (nextScene != null)
      {
         synchronized (sceneMonitor)
         {
            // Wakes a setScene caller that is waiting for this frame.
            sceneMonitor.notifyAll();
         }
         
         try
         {
            // The short pause gives the woken caller a chance to reacquire the monitor and run
            // onAttach before the swap below.
            Thread.sleep(1);
         } catch (InterruptedException ex)
         {

         }

         synchronized (sceneMonitor)
         {

            // Textures are swapped only when the scene really differs; the rest of this block runs
            // either way.
            if (sceneLock != nextScene)
            {
               if (sceneLock != null)
               {
                  sceneLock.release(gl);
               }
               nextScene.restoreTextures(gl);
            }

            sceneLock = nextScene;
            nextScene = null;

            // inputHandler must be set before the first scene is installed, because it is used
            // here without a null check.
            inputHandler.setKeyListener(sceneLock.createGraph());
            inputHandler.setGestureListener(sceneLock.createLayers());

            DrawVisitor drawVisitor = sceneLock.createCamera();
            sceneInfo = sceneLock.getTicker();
            assert (drawVisitor != null) : "Scene needs drawable, scene= "
                     + sceneLock;

            drawVisitor.visitRenderer(this);
            drawVisitor.visitOffset(viewWidth, viewHeight);
         }
      }

      if (margin > 0)
      {
         this.camera.bindTexture(null);
         this.camera.setColor(0xFFFF0000);
         // Draws a 1 px outline around the inner area, whose size is the view minus twice the
         // margin.
         int right = viewWidth - (margin << 1);
         int bottom = viewHeight - (margin << 1);

         QuadBuffer buffer = new QuadBuffer();
         buffer.putQuad(0, 0, 1, bottom);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(0, 0, right, 1);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(right, 0, 1, bottom);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

         buffer.putQuad(0, bottom, right, 1);
         gl.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer.bytes);
         gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
      }
   }

   private int queryConfigAttrib(EGL10 egl, EGLDisplay display,
            EGLConfig config, int attr)
   {
      // 0 stands for an attribute that EGL could not report.
      return egl.eglGetConfigAttrib(display, config, attr, configValue) ?
               configValue[0] : 0;
   }

   public final String getGlInfo()
   {
      return glInfo;
   }

   public final GameActivity getErrorHandler()
   {
      return errorHandler;
   }

   public final SegmentProfiler getProfiler()
   {
      return profiler;
   }

   public void stop()
   {
      // Clearing running stops setScene from waiting for a frame that may never come.
      running = false;
      if (this.sceneLock != null)
      {
         this.sceneLock.onPause();
      }
   }

   public final void markFrameTime()
   {
      // Restarting the clock keeps the first tick after a pause from counting the paused time.
      lastFrameTime = SystemClock.uptimeMillis();
      if (sceneLock != null)
      {
         sceneLock.onResume();
      }
   }

   public final void releaseSurface()
   {
      contextReady = false;
      if (sceneLock != null)
      {
         Scene current = sceneLock;
      }
   }

   public final void leaveScene()
   {
      if (sceneLock != null)
      {
         sceneLock.onLeave();
      }
   }

}
