/*
 * The rotate button of the build panel. A click makes the build screen step to its next rotation,
 * which also refreshes the panel.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.hud.SelectableItem;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

final class CycleButton extends SelectableItem {
  private BuildPanel panel;

  CycleButton(BuildPanel panel, NinePatch lineTexture,
      Subtexture icon) {
    super(lineTexture, icon);
    this.panel = panel;
  }

  @Override
  protected final void onClick() {
    panel.owner.rotateNext();
  }

}
