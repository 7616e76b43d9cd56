/*
 * Save menu entry. A press first notifies the parent options menu, then presses a TargetButton
 * built for this item on the engine's popup stack.
 */
package com.quavezo.robotic.ui.menu;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.hud.UppercaseField;
import com.quavezo.robotic.ui.savegame.SaveMenuBase;

import pka.android.core.util.Task;

final class SaveGameItem extends UppercaseField {

  private OptionsMenu parent;

  int index;

  private SaveMenuBase saveTask;

  Task listener;

  public SaveGameItem(OptionsMenu parent) {
    super(AppUtil.resources.getString(R.string.save_game));
    this.saveTask = new TargetButton(this, GameEngine.unitTable.popupStack);
    // WaitForReadyTask is built with this item and kept where other classes in the package can
    // read it.
    this.listener = new WaitForReadyTask(this);
    this.parent = parent;
  }

  @Override
  protected final void onPressChanged(boolean longPress) {
    parent.onClick();
    this.saveTask.press();
  }
}
