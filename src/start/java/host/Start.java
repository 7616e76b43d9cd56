package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavezo.robotic.free.RoboticPlanetActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import pka.android.renderer.GameRenderer;
import standin.StandInEgl;
import standin.StandInGl;

/**
 * The start: runs the launcher activity under Robolectric (the host), plays the GL surface's part
 * (the host's GLSurfaceView never calls its renderer) and hands the user's input, read as lines on
 * standard input, to the activity's view as Android does:
 * tap X Y | drag X1 Y1 X2 Y2 | key BACK|MENU|ENTER|SPACE|&lt;letter&gt; | wait N (frames) | screen | quit
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {

    public static final int WIDTH = 1280, HEIGHT = 720, FRAME_MILLIS = 25;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) f.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Session session = new Session(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && session.command(line)) { }
        session.finish();
    }

    /** The running activity with its surface, driven one command at a time. */
    public static final class Session {
        public final ActivityController<RoboticPlanetActivity> controller;
        public final RoboticPlanetActivity activity;
        public final GameRenderer renderer;
        private final GL10 gl = StandInGl.create();
        private final PrintStream out;

        public Session(PrintStream out) {
            this.out = out;
            startClock();
            // the device: Robolectric's default heap class (16 MB) is below the game's hardware requirement
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
            controller = Robolectric.buildActivity(RoboticPlanetActivity.class).setup();
            activity = controller.get();
            renderer = activity.getRenderer();
            renderer.onSurfaceCreated(gl, new StandInEgl.Config(8, 8, 8, 8, 16, 0));
            renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
            frames(10);
            // a device starts each launch in a new process: the engine reads the settings this launch loaded
            com.quavezo.robotic.agent.GameEngine.instance.settings = com.quavezo.robotic.agent.ClientSettings.instance;
        }

        /**
         * The host's clock stands still unless something advances it; on a device it runs. The game
         * reads it (its CPU benchmark at start spins until time has passed), so it follows real time:
         * one clock thread for the process, however many sessions.
         */
        private static Thread clock;

        private static synchronized void startClock() {
            if (clock != null) return;
            clock = new Thread("host clock") {
                @Override public void run() {
                    while (true) {
                        try { Thread.sleep(1); } catch (InterruptedException e) { return; }
                        SystemClock.sleep(1);
                    }
                }
            };
            clock.setDaemon(true);
            clock.start();
        }

        public void frames(int n) {
            for (int i = 0; i < n; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
                ((android.opengl.GLSurfaceView.Renderer) renderer).onDrawFrame(gl);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /** Frames at the device's pace, 25 ms of real time each: the game's own threads (the simulation) run beside them. */
        public void play(int n) {
            for (int i = 0; i < n; i++) {
                try { Thread.sleep(FRAME_MILLIS); } catch (InterruptedException e) { return; }
                frames(1);
            }
        }

        private View view() {
            return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }

        private void touch(int action, float x, float y, long down) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            view().dispatchTouchEvent(e);
            e.recycle();
        }

        public void tap(int x, int y) {
            long down = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, x, y, down);
            frames(2);
            touch(MotionEvent.ACTION_UP, x, y, down);
            frames(4);
        }

        public void drag(int x1, int y1, int x2, int y2) {
            long down = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, x1, y1, down);
            frames(1);
            for (int i = 1; i <= 8; i++) {
                touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8f, y1 + (y2 - y1) * i / 8f, down);
                frames(1);
            }
            touch(MotionEvent.ACTION_UP, x2, y2, down);
            frames(4);
        }

        public void key(String name) {
            int code = name.length() == 1 ? KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase())
                    : KeyEvent.keyCodeFromString("KEYCODE_" + name);
            boolean shift = name.length() == 1 && Character.isUpperCase(name.charAt(0));
            int meta = shift ? KeyEvent.META_SHIFT_ON : 0;
            long now = SystemClock.uptimeMillis();
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, meta));
            activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, meta));
            frames(4);
        }

        /** Runs one input line; false when the session is to end. */
        public boolean command(String line) {
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "": return true;
                case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
                case "drag": drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]),
                        Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
                case "key": key(w[1]); break;
                case "wait": play(Integer.parseInt(w[1])); break;
                case "screen": out.print(ScreenDump.of(renderer)); break;
                case "quit": return false;
                default: out.println("? " + line);
            }
            out.flush();
            return !activity.isFinishing();
        }

        public void finish() {
            if (!activity.isFinishing()) activity.finish();
            controller.pause().stop().destroy();
        }
    }
}
