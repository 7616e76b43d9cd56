/*
 * A labeled box that is visible only when the details panel has a selected worker that is a
 * hauler. Any click, short or long, resets the attack help topic.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.LabeledBox;
import pka.android.sprite.Sprite;

final class AmmoTab extends LabeledBox {
  private FirmDetailsPanel tab;

  AmmoTab(FirmDetailsPanel tab, String title, Sprite icon) {
    super(title, icon);
    this.tab = tab;
  }

  @Override
  public final boolean isVisible() {
    return tab.owner.selected != null && tab.owner.selected.isHauler();
  }

  @Override
  protected final void onClick(boolean longClick) {
    HelpTopics.attackHelp.reset();
  }

}
