/*
 * Moves the worker panel to the next cell the registry finds after the current selection. It is
 * enabled only with a selection and the panel's canNext flag set.
 */
package com.quavezo.robotic.firm.build;

import engine.android.opengl.texture.Subtexture;

final class NextButton extends SubtextureView {

  private WorkerPanel panel;

  NextButton(WorkerPanel panel, Subtexture icon) {
    super(icon);
    this.panel = panel;
  }

  @Override
  public final boolean canToggle() {
    return panel.selected != null && panel.canNext;
  }

  @Override
  protected final void onToggle() {
    panel.setSelected(panel.getRegistry().findNextCell(panel.selected));
  }
}
