package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.remote.command.ShortByteCommands;

final class InboundCallback extends ShortByteCommands {
   private InboundPanel panel;

   InboundCallback(InboundPanel owner) {
      super();
      this.panel = owner;
   }

   @Override
   public final void setTriple(short command, byte slot, byte type, byte flag) {
      if(this.panel.container != null) {
         this.panel.setEntry(slot, type, flag);
      }

   }
}
