package com.quavezo.robotic;

import android.view.View;

final class SendReportListener implements android.view.View.OnClickListener {

  /**
   * Constructor for SendReportListener instances.
   * 
   * @param activity
   *          The CrashActivity instance
   */
  SendReportListener(CrashActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Either sends the log right away or opens the store page so the sending app can be installed
    // first.
    activity.installLogCollectorAndSendLog();
  }

  /**
   * The CrashActivity instance
   */
  private CrashActivity activity = null;
}
