/*
 * A hit area in the worker details. Any hit test over it closes the world screen, centers the HUD
 * on the packed value from the selected worker's getCount, and claims the touch by returning true.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.ItemView;
import pka.android.gesture.touch.TouchState;

final class DetailsClickHandler extends ItemView {
  private WorkerPanel panel;

  DetailsClickHandler(WorkerPanel panel) {
    this.panel = panel;
  }

  @Override
  public final boolean hitTestChildren(int x, int y, TouchState touchState) {
    GameEngine.instance.world.closeScreen();
    GameEngine.instance.session.hud.centerOnPacked(panel.selected.getCount());
    return true;
  }

}
