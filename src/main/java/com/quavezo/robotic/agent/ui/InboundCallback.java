/*
 * Forwards a slot, type and flag triple to InboundPanel.setEntry. Triples are dropped while the
 * panel has no container.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

final class InboundCallback extends GameUtil {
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
