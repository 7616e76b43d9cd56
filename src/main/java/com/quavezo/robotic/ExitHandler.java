/*
 * Options menu whose click saves the game engine settings and then clears the menu scene's panel.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.menu.OptionsMenu;

final class ExitHandler extends OptionsMenu {

  ExitHandler(MenuScene scene) {
    super(true);
    this.scene = scene;
  }

  @Override
  public final void onClick() {
    GameEngine.instance.settings.save();
    scene.panel.clearContent();
  }

  private MenuScene scene;
}
