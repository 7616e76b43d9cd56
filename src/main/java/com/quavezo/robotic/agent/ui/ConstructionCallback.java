package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.remote.command.ShortByteCommands;

final class ConstructionCallback extends ShortByteCommands {
   private ConstructionPanel panel;

   ConstructionCallback(ConstructionPanel owner) {
      super();
      this.panel = owner;
   }

   @Override
   public final void setBytes(short command, byte slotType, byte[] delta) {
      this.panel.slotType = slotType;
      this.panel.slots.loadDelta(this.panel.construction, delta);
      this.panel.needsReload = true;
   }
}
