package com.quavezo.robotic;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.util.Log;
import android.widget.Button;

import com.quavezo.robotic.free.R;
import pka.android.service.session.SessionLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Screen shown after a crash. It uploads any TRACKING bytes on start, and lets the user mail a
 * filtered log through whichever app handles ACTION_SEND_LOG.
 */
public class CrashActivity extends Activity {

  /**
   * Intent Action used to send log
   */
  private static final String ACTION_SEND_LOG =
      "com.xtralogic.logcollector.intent.action.SEND_LOG";

  /**
   * Intent Extra key for intent action, if known, to pass back to application
   */
  private static final String EXTRA_SEND_INTENT_ACTION =
      "com.xtralogic.logcollector.intent.extra.SEND_INTENT_ACTION";

  /**
   * Intent Extra key for data to pass back to application
   */
  private static final String EXTRA_DATA =
      "com.xtralogic.logcollector.intent.extra.DATA";

  /**
   * Intent Extra key for additional info (final email subject, email
   * message, etc.) to pass back to application
   */
  private static final String EXTRA_ADDITIONAL_INFO =
      "com.xtralogic.logcollector.intent.extra.ADDITIONAL_INFO";

  /**
   * Intent Extra key for log format, one of supported formats
   */
  private static final String EXTRA_FORMAT =
      "com.xtralogic.logcollector.intent.extra.FORMAT";

  /**
   * Intent Extra key for the log filter specs
   */
  private static final String EXTRA_FILTER_SPECS =
      "com.xtralogic.logcollector.intent.extra.FILTER_SPECS";

  /**
   * Log Collector Package Name
   */
  private static final String LOG_COLLECTOR_PACKAGE_NAME =
      "com.xtralogic.android.logcollector";

  /**
   * Reads the whole stream in the platform charset with an 8096-char buffer. readLine drops CR, LF
   * or CR LF, so every line, the last included, ends with a single LF.
   */
  public static String readToStringBuffered(InputStream stream)
      throws IOException {
    BufferedReader r =
        new BufferedReader(new InputStreamReader(stream), 8096);
    StringBuilder total = new StringBuilder();
    String line;
    while ((line = r.readLine()) != null) {
      total.append(line).append("\n");
    }
    return total.toString();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("sphdeb", "CrashActivity.onCreate()");

    setTitle(R.string.crash_title);
    setContentView(R.layout.crash);

    Button sendButton = (Button) findViewById(R.id.sendreport);
    Button closeButton = (Button) findViewById(R.id.close);
    sendButton.setOnClickListener(new SendReportListener(this));
    closeButton.setOnClickListener(new CrashCloseListener(this));
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      getIntent().getIntExtra("PID", 0);
      byte[] issueData = getIntent().getByteArrayExtra("TRACKING");
      // onStart runs on each return to the foreground, so the upload repeats then. An IOException
      // is only printed and the screen stays.
      if (issueData != null) {
        SessionLogger.uploadBytes("http://stats.example/s",
            issueData);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Helper to install Log Collector and/or send log
   * 
   * If Log Collector is installed, the log is sent right away. Otherwise a
   * BroadcastReceiver for "android.intent.action.PACKAGE_ADDED" is registered
   * and the market page of Log Collector is opened.
   */
  final void installLogCollectorAndSendLog() {
    PackageManager pm = getPackageManager();
    Intent logCollectorIntent = new Intent(ACTION_SEND_LOG);
    // Presence is tested by resolving the send-log action, not by looking up the package name.
    boolean logCollectorExists = (pm.queryIntentActivities(
        logCollectorIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0);
    if (!logCollectorExists) {
      IntentFilter intentFilter = new IntentFilter(
          Intent.ACTION_PACKAGE_ADDED);
      // Narrows the package-added broadcast to the one package named by
      // LOG_COLLECTOR_PACKAGE_NAME.
      intentFilter.addDataScheme("package");
      intentFilter.addDataPath(LOG_COLLECTOR_PACKAGE_NAME,
          PatternMatcher.PATTERN_LITERAL);
      registerReceiver(new CrashReportReceiver(this), intentFilter);
      Intent i = new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + LOG_COLLECTOR_PACKAGE_NAME));
      // NEW_TASK makes the store page open in its own task.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
      return;
    }
    sendLogByMail();
  }

  /**
   * Asks Log Collector to send the filtered log by mail.
   * 
   * The subject holds the package name, the app version and the Android ID.
   */
  protected void sendLogByMail() {

    String email = "crash-reports@mail.example";
    // Stays empty when the ID lookup throws, so the subject then ends with a trailing space.
    String androidId = "";
    try {
      androidId = Settings.Secure.getString(getContentResolver(),
          Settings.Secure.ANDROID_ID);
    } catch (Throwable t) {
    }
    Intent intent = new Intent(ACTION_SEND_LOG);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EXTRA_SEND_INTENT_ACTION, Intent.ACTION_SENDTO);
    // The handling app sends through ACTION_SENDTO, using this mailto URI as its data.
    intent.putExtra(EXTRA_DATA, Uri.parse("mailto:"
        + email));
    intent.putExtra(Intent.EXTRA_SUBJECT, "Crash Log: "
        + getPackageName()
        + " " + SessionLogger.getAppVersion(this)
        + " " + androidId);
    intent.putExtra(EXTRA_FORMAT, "threadtime");
    // Each spec is tag:level in logcat form. The final *:F limits every unlisted tag to fatal
    // lines.
    String[] filterSpecs = new String[] { "AndroidRuntime:E",
        "sphdeb:V",
        "DEBUG:I",
        "dalvikvm:W",
        "ActivityManager:E",
        "WindowManager:E",
        "*:F", };
    intent.putExtra(EXTRA_FILTER_SPECS, filterSpecs);
    startActivity(intent);
  }
}
