/*
 * Shows the selected worker's morale as lit icons out of five. While the worker is unhappy, it
 * also draws an unhappy icon centered over the row on each frame where blinkPhase(400) is true.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.hud.RepeatedIconRow;
import com.quavezo.robotic.ui2.Textures.Sprites;
import app.command.GameUtil;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

final class MaintenanceBar extends RepeatedIconRow {

  private FirmDetailsPanel tab;

  MaintenanceBar(FirmDetailsPanel tab, Subtexture icon) {
    super(icon);
    this.tab = tab;
  }

  @Override
  public final int getCount() {
    return 5;
  }

  @Override
  public final int getActiveCount() {
    return tab.owner.selected.getMorale();
  }

  @Override
  public final void visitBuffer(DrawPipe output) {
    // The row is drawn first, so the unhappy icon lands on top of it.
    super.visitBuffer(output);
    if (tab.owner.selected.isUnhappy() && GameUtil.blinkPhase(400)) {
      Subtexture sad = Sprites.unhappyIcon;
      output.drawSubtexture(sad, x + (getWidth() - sad.frameWidth) / 2,
          y + (getHeight() - sad.frameHeight) / 2);
    }
  }

}
