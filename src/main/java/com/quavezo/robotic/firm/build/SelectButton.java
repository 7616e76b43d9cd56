/*
 * The labor action button. It opens the labor demolish dialog for the worker panel's selected
 * worker, and is enabled whenever anything is selected.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.menu.LaborDemolishDialog;
import engine.android.opengl.texture.Subtexture;

final class SelectButton extends ImageView {

  private WorkerPanel panel;
  SelectButton(Subtexture icon, WorkerPanel panel) {
    super(icon);
    this.panel = panel;
  }

  @Override
  protected final void onToggle() {
    LaborDemolishDialog.openLaborDemolish(panel.selected);
  }

  @Override
  public final boolean canToggle() {
    return panel.selected != null;
  }

}
