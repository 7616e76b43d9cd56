/*
 * Menu entry with the localised back-to-main-menu label; any press change calls
 * GameEngine.stop(false), unlike the exit entry, which passes true.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class MainMenuItem extends UppercaseField {

  public MainMenuItem() {
    super(AppUtil.resources.getString(R.string.back_to_mainmenu));
  }

  @Override
  protected final void onPressChanged(boolean longPress) {
    GameEngine.stop(false);
  }
}
