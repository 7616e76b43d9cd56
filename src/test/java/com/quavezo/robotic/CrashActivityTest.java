package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quavezo.robotic.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crash screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void sendReportGetsLogCollectorThenMailsTheLogAndCloseFinishes() {
        CrashActivity activity = Robolectric.buildActivity(com.quavezo.robotic.free.CrashActivity.class).setup().get();

        // without Log Collector: its market page, then the log is sent once it is installed
        activity.findViewById(R.id.sendreport).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.xtralogic.android.logcollector"), market.getData());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.xtralogic.android.logcollector")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xtralogic.logcollector.intent.action.SEND_LOG", send.getAction());
        assertEquals(Uri.parse("mailto:crash-reports@mail.example"),
                send.getParcelableExtra("com.xtralogic.logcollector.intent.extra.DATA"));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT),
                send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Crash Log: com.quavezo.robotic.free 0.4.8 "));

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }
}
