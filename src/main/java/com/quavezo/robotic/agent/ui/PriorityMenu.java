/*
 * Menu that StoragePanel opens for one storage bin. setPriority records the bin index, sets the
 * header to that commodity's icon with the storage-bin title, and puts the commodity's recipe help
 * in the first cell. The three PriorityItem entries then send high, mid or low priority for that
 * bin.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui.help.HelpEntry;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.free.R;

final class PriorityMenu extends MenuButton {
   final StoragePanel panel;
   /**
    * Holds the bin index given to setPriority; PriorityItem sends it as the first value of the
    * pair.
    */
   byte priority;
   private String binTitle;

   public PriorityMenu(StoragePanel owner) {
      super();
      this.binTitle = AppUtil.resources.getString(R.string.storage_bin);
      this.panel = owner;
      this.setActions(null, new PriorityItem(this, (byte)1, AppUtil.resources.getString(R.string.storage_bin_prio_high)), new PriorityItem(this, (byte)0, AppUtil.resources.getString(R.string.storage_bin_prio_mid)), new PriorityItem(this, (byte)-1, AppUtil.resources.getString(R.string.storage_bin_prio_low)));
   }

   public final void setPriority(byte priority) {
      this.priority = priority;
      // The bin index doubles as the commodity index for the icon and the help entry.
      this.setContent(Commodities.values[priority].icon, this.binTitle);
      HelpEntry help = HelpTopics.recipeHelps[priority];
      this.selector.setFirstCell(help);
   }
}
