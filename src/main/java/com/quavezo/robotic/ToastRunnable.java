/*
 * Runnable that shows the message as a long toast on the screen's activity; it must run on the UI
 * thread.
 */
package com.quavezo.robotic;

import android.widget.Toast;

final class ToastRunnable implements Runnable {

  ToastRunnable(MainMenuScreen owner, String message) {
    this.owner = owner;
    this.message = message;
  }

  @Override
  public final void run() {
    Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
  }

  private MainMenuScreen owner;
  private String message;
}
