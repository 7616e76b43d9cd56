/*
 * Applies a byte command to ConstructionPanel. It stores the slot type, loads the delta into the
 * slot board against the current site, and marks the panel as loaded.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final class ConstructionCallback extends GameUtil {
   private ConstructionPanel panel;

   ConstructionCallback(ConstructionPanel owner) {
      super();
      this.panel = owner;
   }

   @Override
   public final void setBytes(short command, byte slotType, byte[] delta) {
      this.panel.slotType = slotType;
      this.panel.slots.loadDelta(this.panel.construction, delta);
      // Once this is true, ConstructionList stops drawing loading frames and draws the workers.
      this.panel.needsReload = true;
   }
}
