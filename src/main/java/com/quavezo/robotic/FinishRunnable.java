/*
 * Runnable that calls finish on the object returned by the screen's getResources.
 */
package com.quavezo.robotic;

final class FinishRunnable implements Runnable {

  FinishRunnable(MainMenuScreen owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.getResources().finish();
  }

  private MainMenuScreen owner;
}
