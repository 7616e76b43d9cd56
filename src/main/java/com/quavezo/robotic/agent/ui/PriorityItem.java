/*
 * Menu entry for one bin priority: 1, 0 or -1. Choosing it sends the menu's current bin index and
 * this priority to the storage firm, then calls the menu's onClick.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.menu.item.MenuEntry;
import com.quavezo.robotic.ui2.Textures;

final class PriorityItem extends MenuEntry {
   private PriorityMenu menu;
   private byte priority;

   public PriorityItem(PriorityMenu owner, byte priority, String label) {
      // Adding 2 shifts the priorities -1, 0 and 1 to priorityIcons indices 1, 2 and 3.
      super(Textures.Sprites.priorityIcons[priority + 2], label);
      this.menu = owner;
      this.priority = priority;
   }

   @Override
   public final void reset() {
      this.menu.panel.container.sendPair(this.menu.priority, this.priority);
      this.menu.onClick();
   }
}
