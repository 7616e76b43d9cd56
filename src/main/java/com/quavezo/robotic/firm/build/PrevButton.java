/*
 * Moves the worker panel to the previous cell the registry finds before the current selection. It
 * is enabled only with a selection and the panel's canPrev flag set.
 */
package com.quavezo.robotic.firm.build;

import engine.android.opengl.texture.Subtexture;

final class PrevButton extends SubtextureView {
  private WorkerPanel panel;
  
  PrevButton(WorkerPanel panel, Subtexture icon) {
    super(icon);
    this.panel = panel;
  }

  @Override
  public final boolean canToggle() {
    return panel.selected != null && panel.canPrev;
  }

  @Override
  protected final void onToggle() {
    panel.setSelected(panel.getRegistry().findPreviousCell(panel.selected));
  }
}
