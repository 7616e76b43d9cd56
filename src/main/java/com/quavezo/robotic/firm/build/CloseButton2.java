/*
 * The dice-roller control inside the build panel: a click runs the panel's click handler, then
 * closes the current world screen.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.DiceRoller;

final class CloseButton2 extends DiceRoller {
  private BuildPanel panel;

  CloseButton2(BuildPanel panel) {
    this.panel = panel;
  }

  @Override
  protected final void onClick(boolean pressed) {
    panel.onClick();
    GameEngine.instance.world.closeScreen();
  }

}
