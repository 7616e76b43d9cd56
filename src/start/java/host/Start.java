package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavezo.robotic.free.RoboticPlanetActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import pka.android.renderer.GameRenderer;
import standin.StandInEgl;
import standin.StandInGl;

/**
 * The start: runs the launcher activity under Robolectric (the host), plays the GL surface's part
 * (the host's GLSurfaceView never calls its renderer) and hands the user's input, read as lines on
 * standard input, to the activity's view as Android does, and plays the rest of the device: what the
 * app opens, its toasts, notifications and dialogs, its storage and its Wi-Fi (README, Start).
 * Settings: DEVICE_FILES, the folder that keeps the app's private files between launches (default
 * device/files); DEVICE_ADDRESS, the device's Wi-Fi address and netmask (default 127.0.0.1/8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {

    public static final int WIDTH = 1280, HEIGHT = 720, FRAME_MILLIS = 25;

    public static void main(String[] args) throws Exception {
        // the settings reach the session (which Robolectric loads anew) as system properties
        String files = System.getenv("DEVICE_FILES"), address = System.getenv("DEVICE_ADDRESS");
        File folder = new File(files == null || files.isEmpty() ? "device/files" : files).getAbsoluteFile();
        folder.mkdirs();
        System.setProperty("device.files", folder.getPath());
        if (address != null && !address.isEmpty()) System.setProperty("device.address", address);
        DeviceNetwork.install(InetAddress.getByName(System.getProperty("device.address", "127.0.0.1/8").split("/")[0]));
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) f.getException().printStackTrace();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Session session = new Session(System.out);
        // the device runs on between the user's input lines: a frame every 25 ms while none comes
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread input = new Thread("input") {
            @Override public void run() {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String line; (line = in.readLine()) != null; ) lines.put(line);
                    lines.put("quit");
                } catch (Exception e) {
                    lines.add("quit");
                }
            }
        };
        input.setDaemon(true);
        input.start();
        for (String line; (line = lines.poll(FRAME_MILLIS, TimeUnit.MILLISECONDS)) == null ? session.idle() : session.command(line); ) { }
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
            Context app = RuntimeEnvironment.getApplication();
            // the device: Robolectric's default heap class (16 MB) is below the game's hardware requirement
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(64);
            File data = app.getFilesDir();
            // the folder that keeps the app's private files; none in the tests, each starts with none
            String files = System.getProperty("device.files");
            if (files != null) {
                // the app's private files stay in one folder between launches
                try {
                    Files.delete(data.toPath());
                    Files.createSymbolicLink(data.toPath(), new File(files).toPath());
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            // the device's storage has the free space of this machine's disk
            ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (data.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (data.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (data.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
            controller = Robolectric.buildActivity(RoboticPlanetActivity.class).setup();
            activity = controller.get();
            // the device's Wi-Fi network
            String address = System.getProperty("device.address", "127.0.0.1/8");
            String[] net = address.split("/");
            byte[] ip;
            try {
                ip = InetAddress.getByName(net[0]).getAddress();
            } catch (java.io.IOException e) {
                throw new IllegalArgumentException(address, e);
            }
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.ipAddress = (ip[0] & 255) | (ip[1] & 255) << 8 | (ip[2] & 255) << 16 | (ip[3] & 255) << 24;
            dhcp.netmask = Integer.reverseBytes((int) (0xffffffffL << (32 - Integer.parseInt(net[1]))));
            shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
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
                    long last = System.nanoTime();
                    while (true) {
                        try { Thread.sleep(1); } catch (InterruptedException e) { return; }
                        long passed = (System.nanoTime() - last) / 1000000;
                        last += passed * 1000000;
                        SystemClock.sleep(passed);
                    }
                }
            };
            clock.setDaemon(true);
            clock.start();
        }

        public void frames(int n) {
            for (int i = 0; i < n; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
                renderer.onDrawFrame(gl);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        /**
         * Frames at the device's pace, 25 ms of real time each: the game's own threads (the simulation)
         * run beside them, and the device's clock follows real time.
         */
        public void play(int n) {
            for (int i = 0; i < n; i++) {
                try { Thread.sleep(FRAME_MILLIS); } catch (InterruptedException e) { return; }
                frame();
            }
        }

        private void frame() {
            shadowOf(Looper.getMainLooper()).idle();
            renderer.onDrawFrame(gl);
        }

        /** One frame while no input comes; false when the session is to end. */
        public boolean idle() {
            frame();
            report();
            out.flush();
            return !activity.isFinishing();
        }

        /** The native dialog in front of the game, or null. */
        private static Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? dialog : null;
        }

        private View view() {
            return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }

        /** A touch goes to the window in front: the dialog's, while one is open. */
        private void touch(int action, float x, float y, long down) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            Dialog dialog = dialog();
            if (dialog != null) {
                View decor = dialog.getWindow().getDecorView();
                int[] at = new int[2];
                decor.getLocationOnScreen(at);
                e.offsetLocation(-at[0], -at[1]);
                decor.dispatchTouchEvent(e);
            } else {
                view().dispatchTouchEvent(e);
            }
            e.recycle();
        }

        /** A long press: the touch is held for two seconds. */
        public void hold(int x, int y) {
            long down = SystemClock.uptimeMillis();
            touch(MotionEvent.ACTION_DOWN, x, y, down);
            play(80);
            touch(MotionEvent.ACTION_UP, x, y, down);
            frames(4);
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

        /** A key press: NAME is a letter (a capital adds Shift) or a key's name, after Shift+ or Alt+ modifiers. */
        public void key(String name) {
            key(name, false);
        }

        private void key(String name, boolean held) {
            int meta = 0;
            while (name.startsWith("Shift+") || name.startsWith("Alt+")) {
                meta |= name.startsWith("Shift+") ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON
                        : KeyEvent.META_ALT_ON | KeyEvent.META_ALT_LEFT_ON;
                name = name.substring(name.indexOf('+') + 1);
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
            if (name.length() == 1 && Character.isUpperCase(name.charAt(0))) meta |= KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;
            long down = SystemClock.uptimeMillis();
            key(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0, meta));
            if (held) {
                // the device repeats the key down while it is held, the first repeat marked as a long press
                play(20);
                key(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, 1, meta, -1, 0,
                        KeyEvent.FLAG_LONG_PRESS));
            }
            key(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0, meta));
            frames(4);
        }

        /** A key goes to the window in front: the dialog's, while one is open. */
        private void key(KeyEvent e) {
            Dialog dialog = dialog();
            if (dialog != null) dialog.dispatchKeyEvent(e);
            else activity.dispatchKeyEvent(e);
        }

        /**
         * Hands the running activity an ACTION_VIEW intent, as Android does when the user opens a link
         * or file with the app: the activity pauses, receives the intent and resumes.
         */
        public void open(String uri) {
            controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).resume();
            frames(4);
        }

        /** What `screen` adds while a dialog is open: its title, texts, field and buttons. */
        private String dialogDump() {
            Dialog dialog = dialog();
            if (dialog == null) return "";
            StringBuilder b = new StringBuilder("dialog\n");
            dump(dialog.getWindow().getDecorView(), b);
            return b.toString();
        }

        private static void dump(View v, StringBuilder b) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText)) {
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                b.append("  ").append(v.getClass().getSimpleName()).append(" [").append(at[0]).append(',').append(at[1])
                        .append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append("] \"")
                        .append(((TextView) v).getText()).append("\"\n");
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), b);
            }
        }

        private int toasts;
        private final Map<Integer, Notification> notifications = new HashMap<Integer, Notification>();

        /** Prints what the device showed or opened outside the game's surface since the last command. */
        private void report() {
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                out.println("opens " + describe(started));
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            Map<Integer, Notification> now = new HashMap<Integer, Notification>();
            for (StatusBarNotification posted : ((NotificationManager) activity
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
                Notification n = posted.getNotification();
                now.put(posted.getId(), n);
                if (notifications.get(posted.getId()) != n) {
                    out.println("notification " + posted.getId() + " \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
                }
            }
            for (Integer id : notifications.keySet()) {
                if (!now.containsKey(id)) out.println("notification " + id + " cancelled");
            }
            notifications.clear();
            notifications.putAll(now);
        }

        private static String describe(Intent intent) {
            StringBuilder b = new StringBuilder(String.valueOf(intent.getAction()));
            if (intent.getData() != null) b.append(' ').append(intent.getData());
            if (intent.getType() != null) b.append(" type=").append(intent.getType());
            if (intent.getComponent() != null) b.append(" activity=").append(intent.getComponent().getClassName());
            for (String extra : new String[] {Intent.EXTRA_TITLE, Intent.EXTRA_SUBJECT, Intent.EXTRA_TEXT, Intent.EXTRA_STREAM}) {
                Object value = intent.getExtras() == null ? null : intent.getExtras().get(extra);
                if (value != null) b.append(' ').append(extra.substring(extra.lastIndexOf('.') + 1).toLowerCase())
                        .append("=\"").append(value).append('"');
            }
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (inner != null) b.append(" -> ").append(describe(inner));
            return b.toString();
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
                case "hold":
                    if (w.length > 2) hold(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
                    else key(w[1], true);
                    break;
                case "open": open(w[1]); break;
                case "wait": play(Integer.parseInt(w[1])); break;
                case "screen": out.print(ScreenDump.of(renderer) + dialogDump()); break;
                case "quit": return false;
                default: out.println("? " + line);
            }
            report();
            out.flush();
            return !activity.isFinishing();
        }

        public void finish() {
            if (!activity.isFinishing()) activity.finish();
            controller.pause().stop().destroy();
        }
    }
}
