/*
 * An action button that sends a toggle-piece message carrying the selected worker's id. It is
 * enabled only when the selection's kind is 5 and its level is 10, both checked on the same
 * selected worker.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Laborer;
import engine.android.opengl.texture.Subtexture;

final class RemoveButton extends ImageView {
  private WorkerPanel panel;

  RemoveButton(Subtexture icon, WorkerPanel panel) {
    super(icon);
    this.panel = panel;
  }

  @Override
  protected final void onToggle() {
    Laborer firm = panel.selected;
    GameEngine.instance.messageFactory.togglePiece(panel.selected.id);
  }

  @Override
  public final boolean canToggle() {
    return panel.selected != null && panel.selected.getKind() == 5
        && panel.selected.level == 10;
  }

}
