/*
 * Puts the worker panel's two action buttons, labor select then remove, side by side in one box
 * layout.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui2.Textures.Sprites;
import pka.android.engine.sprite.layout.BoxLayout;

final class FirmActions extends BoxLayout {

  public FirmActions(WorkerPanel panel) {
    super(false, new SelectButton(Sprites.laborIcon, panel),
        new RemoveButton(Sprites.removeIcon, panel));
  }

}
