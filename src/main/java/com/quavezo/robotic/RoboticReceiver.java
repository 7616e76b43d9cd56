/*
 * Broadcast receiver that finishes its activity when an exit broadcast arrives from a different
 * process id.
 */
package com.quavezo.robotic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import pka.android.service.session.SessionLogger;

public class RoboticReceiver extends BroadcastReceiver {

  public RoboticReceiver(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // An absent pid extra reads as 0.
    int senderPid = intent.getIntExtra("pid", 0);
    if (action.equals("com.quavezo.EXIT")
        && senderPid != Process.myPid()) {
      SessionLogger.INSTANCE.logEvent("ReceiveExitSignal");
      if (activity != null) {
        activity.finish();
      }
      // With the reference dropped, later signals finish nothing more.
      activity = null;
    }
  }

  private Activity activity;
}
