/*
 * Menu entry that calls sendClear on the inbound panel's firm, and does nothing while the panel
 * has no container.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.menu.item.MenuEntry;

import engine.android.opengl.texture.Subtexture;

final class TakeoutAllItem extends MenuEntry {
   private InboundPanel panel;

   TakeoutAllItem(InboundPanel owner, Subtexture texture, String label) {
      super(texture, label);
      this.panel = owner;
   }

   @Override
   public final void reset() {
      if(this.panel.container != null) {
         this.panel.container.sendClear();
      }

   }
}
