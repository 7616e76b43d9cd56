/*
 * Save menu whose panel is a strip with a save button and a back button, both calling back into
 * this task.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.hud.ArrangedStrip;
import com.quavezo.robotic.ui.savegame.SaveGameMenu;
import com.quavezo.robotic.ui.menu.AnimatedPanel;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.road.store.RoadStore;
import com.quavezo.robotic.free.R;
import pka.android.sprite.Sprite;

public abstract class SaveGameTask extends SaveGameMenu {

  private static final String lowMemoryMessage =
      AppUtil.resources
          .getString(R.string.savegame_less_memory);

  @Override
  public final Sprite createPanel() {
    TextButton saveButton =
        new SaveGameSaveAction(this, overwriteOkLabel);
    TextButton cancelButton =
        new SaveGameCancelAction(this, backLabel);
    return new ArrangedStrip(saveButton, cancelButton);
  }

  public SaveGameTask(AnimatedPanel owner) {
    super(owner);
  }

  @Override
  public final void press() {
    // Before the menu opens, a revision below 1 << 20 (1048576) switches to the low memory icon
    // and message; otherwise the plain select label is used.
    if (RoadStore.instance.getRevision() < 1 << 20) {
      icon = Textures.Sprites.lowMemoryIcon;
      label = lowMemoryMessage;
    } else {
      icon = null;
      label = selectLabel;
    }
    super.press();
  }
}
