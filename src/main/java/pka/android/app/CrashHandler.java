/*
 * Logs an uncaught throwable, starts a session upload and waits on it with a 5000 limit, then
 * passes the throwable to the handler that was the default when this instance was constructed.
 */
package pka.android.app;

import com.quavezo.robotic.AppUtil;

import pka.android.service.session.SessionLogger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // Captured at construction, so the handler chained to is whichever default existed then.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable t) {
        AppUtil.logError("UNCAUGHT", t);
        SessionLogger.INSTANCE.startUpload();
        SessionLogger.INSTANCE.waitForUpload(5000);
        defaultHandler.uncaughtException(thread, t);
    }

}
