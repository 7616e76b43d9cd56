/*
 * Runs a full-screen game. onCreate builds a GameLoopRenderer from the shared Tuning, connects it
 * to a TouchEventView that supplies both input and the drawing surface, and applies any scene
 * queued before the renderer existed. The lifecycle callbacks pass pause, resume, stop and destroy
 * on to the view and renderer, and also to SessionLogger when logPerformance is set. Other threads
 * can block in waitResumed until onResume sets the resumed flag and notifies the shared lock.
 * onActivityResult uses its request code as an index into the list that addRequest fills.
 */
package pka.android.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;

import java.util.ArrayList;

import pka.android.config.Tuning;
import pka.android.core.util.PkaError;
import pka.android.input.view.TouchEventView;
import pka.android.renderer.GameLoopRenderer;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.extra.connect.Helper;
import pka.android.service.helper.bluetooth.Device;
import pka.android.service.helper.bluetooth.DeviceMessage;
import pka.android.service.session.SessionLogger;

public class GameActivity extends Activity {

    protected Tuning tuning = new Tuning();

    protected GameRenderer renderer;

    private TouchEventView glView;

    private Scene pendingScene;

    /**
     * Starts at -1 and is returned by getBatteryLevel; nothing in this class assigns it.
     */
    int batteryLevel = -1;

    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private Intent batteryIntent;

    private Handler handler = new Handler();
    private boolean resumed;
    private Object lock = new Object();
    private ArrayList requests = new ArrayList();

    protected long startTime;

    public boolean logPerformance;

    public GameActivity() {
        // Publishes this instance through AppUtil.activity as soon as it is constructed, before
        // onCreate runs.
        AppUtil.activity = this;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final int getBatteryLevel() {
        return batteryLevel;
    }

    public final boolean isCharging() {
        // batteryIntent is the sticky broadcast captured in onCreate, so this needs onCreate to
        // have run first; a missing status extra counts as not charging.
        return batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING) == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    /**
     * Before onCreate the renderer is null, so the scene is held here and handed over in onCreate.
     */
    public final void setPendingListener(Scene listener) {
        if (renderer != null) {
            renderer.setScene(listener);
        }
        else {
            pendingScene = listener;
        }
    }

    public final GameRenderer getRenderer() {
        return renderer;
    }

    public final Helper createHelper(Class clazz) {
        Helper helper;
        try {
            // Needs an accessible no-argument constructor; both reflective failures are rethrown
            // as PkaError, so callers see no checked exception.
            helper = (Helper)clazz.newInstance();
            helper.attach(this);
        }
        catch (IllegalAccessException internal) {
            throw new PkaError(internal);
        }
        catch (InstantiationException internal) {
            throw new PkaError(internal);
        }

        return helper;
    }

    protected void onRendererReady(GameRenderer renderer) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return glView.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        glView.onPause();
        renderer.stop();

        if (logPerformance) {
            SessionLogger.INSTANCE.pauseSession();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The renderer and the onRendererReady hook run before glView exists, so a subclass hook
        // must not touch the view.
        renderer = new GameLoopRenderer(tuning);
        renderer.setErrorHandler(this);
        onRendererReady(renderer);

        glView = new TouchEventView(this, tuning);
        // Runs before setRenderer because the EGL configuration has to be chosen before a renderer
        // is attached.
        configureView(glView);
        renderer.setInputHandler(glView);
        glView.setRenderer(renderer);

        if (pendingScene != null) {
            renderer.setScene(pendingScene);
        }

        setContentView(glView);

        // Keeps the sticky battery intent that registerReceiver returns, so isCharging has a
        // status to read before any later broadcast arrives.
        batteryIntent = registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        GameUtil.hideSystemUi(this);
        Log.d("sphdeb", "onCreate X");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (logPerformance) {
            SessionLogger.INSTANCE.resumeSession(this);
        }

        glView.onResume();
        renderer.markFrameTime();
        
        resumed = true;

        // Wakes any thread blocked in waitResumed now that resumed is true.
        synchronized (lock) {
            lock.notifyAll();
        }
        
        GameUtil.hideSystemUi(this);
    }

    @Override
    protected void onStop() {
        // resumed is cleared only in onStop, not onPause, so a paused but still visible activity
        // does not block waiters.
        resumed = false;
        super.onStop();
        renderer.releaseSurface();

        if (logPerformance) {
            SessionLogger.INSTANCE.waitShort();
        }
    }

    @Override
    protected void onDestroy() {
        // A failure while leaving the scene is only logged, so the receiver is still unregistered
        // and super.onDestroy still runs.
        try {
            renderer.leaveScene();
        }
        catch (Throwable t) {
            AppUtil.logError(t);
        }
        
        if (logPerformance) {
            SessionLogger.INSTANCE.waitLong();
        }
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    public final void waitResumed() {
        synchronized (lock) {
            // The loop re-checks the flag after every wakeup, and interrupts are swallowed, so
            // only resumed becoming true ends the wait.
            while (!resumed) {
                try {
                    lock.wait();
                }
                catch (InterruptedException e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int reqcode, int resultCode, Intent data) {
        super.onActivityResult(reqcode, resultCode, data);
        BtRequest request = (BtRequest)requests.get(reqcode);

        if (request == null) {
            AppUtil.logWarning("onActivityResult: Unknown reqcode: " + reqcode);
            return;
        }

        Log.d("sphdeb", "bluetooth act resultCode: " + resultCode);
        // Enables the device if the user accepted; otherwise the device is reset, sent a message
        // with byte 0, and its worker is started while the request's monitor is held.
        if (resultCode == RESULT_OK) {
            Device.enableDevice(request.device);
        }
        else {
            Device.resetDevice(request.device);

            synchronized (request) {
                Device.sendMessage(request.device, new DeviceMessage(request.device, (byte) 0));
                Device.getWorker(request.device).start();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public final int addRequest(BtRequest request) {
        synchronized (requests) {
            // The size is read before the add, so the index is the new entry's position; with two
            // requests already stored, this one gets 2.
            int index = requests.size();
            requests.add(request);
            return index;
        }
    }

    public final long getTimestamp() {
        return startTime;
    }

    /**
     * Logs the error with the scene, finishes the last event's error handler, clears errorReporter
     * and then sleeps for one second. A second failure is only printed to stderr.
     */
    public static void reportCrash(Throwable t, Scene scene) {
        AppUtil.logError("Act.onExc sc:" + scene, t);

        try {
            AppUtil.lastEvent.getErrorHandler().finish();
        }
        catch (Exception e2) {
            System.err.println("EXCEPTION AGAIN : " + e2);
        }

        AppUtil.errorReporter = null;

        try {
            Thread.sleep(1000);
        }
        catch (InterruptedException e) {
        }
    }

    protected void configureView(TouchEventView glView) {
        // Asks for a 5-6-5 RGB colour buffer with no alpha, an 8-bit depth buffer and no stencil
        // buffer.
        glView.setEGLConfigChooser(5, 6, 5, 0, 8, 0);
    }

}
