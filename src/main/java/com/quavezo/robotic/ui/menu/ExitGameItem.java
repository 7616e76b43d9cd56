/*
 * Menu entry with the localised exit label; any press change stops the engine with true, where the
 * main-menu entry passes false.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;

final class ExitGameItem extends UppercaseField {

  public ExitGameItem() {
    super(AppUtil.resources.getString(R.string.exit_game));
  }

  @Override
  protected final void onPressChanged(boolean longPress) {
    GameEngine.stop(true);
  }
}
