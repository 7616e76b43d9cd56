/*
 * The create button of the build panel: any press change runs the panel's click handler, then
 * closes the world screen, just as the close button does.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class CreateButton extends UppercaseField {
  private BuildPanel panel;

  CreateButton(BuildPanel panel, String label) {
    super(label);
    this.panel = panel;
  }

  @Override
  protected final void onPressChanged(boolean pressed) {
    panel.onClick();
    GameEngine.instance.world.closeScreen();
  }

}
