/*
 * Menu button that shows the scene's options menu in its animated panel on each press change.
 */
package com.quavezo.robotic;

final class OptionsAction extends TextButton {

  OptionsAction(MenuScene scene, String label) {
    super(label);
    this.scene = scene;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    scene.panel.drawTexture(scene.optionsMenu);
  }

  private MenuScene scene;
}
