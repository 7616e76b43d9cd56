/*
 * Runnable that logs a "Contact" event and opens a web view intent. The query carries the
 * URL-encoded device maker and model and the app's version name. Any failure while reading the
 * version is swallowed. The intent is started from the activity given to the constructor, not from
 * the engine's activity.
 */
package com.quavezo.robotic.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.quavezo.robotic.agent.GameEngine;

import pka.android.app.GameActivity;
import pka.android.core.util.UrlEncoder;
import pka.android.service.session.SessionLogger;

final class ContactAction implements Runnable {

  private GameActivity activity;

  ContactAction(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    SessionLogger.INSTANCE.logEvent("Contact");

    Intent intent = new Intent(Intent.ACTION_VIEW);

    String version = "";
    try {
      // The package info comes from the activity returned by getErrorHandler on the engine's
      // activity.
      GameActivity gameActivity = GameEngine.instance.getActivity().getErrorHandler();
      version = gameActivity.getPackageManager().getPackageInfo(gameActivity.getPackageName(), 0).versionName;
    } catch (Throwable e) {
      // version stays empty if it cannot be read
    }

    UrlEncoder e = new UrlEncoder();
    intent.setData(Uri.parse("http://game.example/contact?device="
        + e.encode(Build.MANUFACTURER + " " + Build.MODEL) + "&appinfo=" + e.encode(version)));
    this.activity.startActivity(intent);
  }
}
