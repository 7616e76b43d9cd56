/*
 * Menu button that opens the connection type menu in the scene panel, passing -1.
 */
package com.quavezo.robotic;

final class MultiplayerAction extends TextButton {

  MultiplayerAction(MenuScene scene, String label) {
    super(label);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    ConnectionTypeMenu.create(scene.screen.activity, scene.panel, -1);
  }

  private MenuScene scene;
}
