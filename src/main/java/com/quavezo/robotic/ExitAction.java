/*
 * Menu button that closes the host activity whenever its press state changes.
 */
package com.quavezo.robotic;

final class ExitAction extends TextButton {

  ExitAction(MenuScene scene, String label) {
    super(label);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    scene.screen.activity.finish();
  }

  private MenuScene scene;
}
