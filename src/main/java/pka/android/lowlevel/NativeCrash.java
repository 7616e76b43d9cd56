/*
 * Logs a native crash signal together with the current session id in hex through AppUtil. The flag
 * is set before logging, so after the first call every later call returns without logging.
 */
package pka.android.lowlevel;

import com.quavezo.robotic.AppUtil;
import pka.android.service.session.SessionLogger;

public class NativeCrash {

    private static boolean reported = false;

    public static void onCrash(int signal) {
        if (!reported) {
            reported = true;
            String sid = Long.toHexString(SessionLogger.INSTANCE.getSessionId());
            AppUtil.logError("NativeCrash SIG:" + signal + " SID: " + sid, new Exception());
        }
    }
}
