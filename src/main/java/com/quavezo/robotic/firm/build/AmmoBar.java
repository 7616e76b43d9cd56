/*
 * Shows a row of five icons for the worker selected in the owning details panel, lighting as many
 * as that worker's variant value.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.hud.RepeatedIconRow;
import engine.android.opengl.texture.Subtexture;

final class AmmoBar extends RepeatedIconRow {

  private FirmDetailsPanel tab;

  AmmoBar(FirmDetailsPanel tab, Subtexture icon) {
    super(icon);
    this.tab = tab;
  }

  @Override
  public final int getCount() {
    return 5;
  }

  @Override
  public final int getActiveCount() {
    return tab.owner.selected.variant;
  }

}
