/*
 * A labeled box around the maintenance bar. Any click, short or long, resets the maintenance help
 * topic.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.LabeledBox;
import pka.android.sprite.Sprite;

final class MaintenanceTab extends LabeledBox {

  MaintenanceTab(String title, Sprite icon) {
    super(title, icon);
  }

  @Override
  protected final void onClick(boolean longClick) {
    HelpTopics.maintenanceHelp.reset();
  }

}
