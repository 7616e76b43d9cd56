/*
 * Menu button that has the screen's owner show the level select screen, reset first, on each press
 * change.
 */
package com.quavezo.robotic;

final class StartAction extends TextButton {

  StartAction(MenuScene scene, String startLabel) {
    super(startLabel);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    scene.screen.owner.setScene(scene.screen.activity.levelSelectScreen.reset());
  }

  private MenuScene scene;
}
