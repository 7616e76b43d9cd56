/*
 * Builds a vertical box of three sprites: the priority panel on top, then a remove button and a
 * transfer button. Both buttons get this page so they can reach the owning screen and the demolish
 * menu held here.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.menu.DemolishMenu;
import com.quavezo.robotic.ui.hud.PriorityPanel;
import com.quavezo.robotic.ui2.Textures;

import pka.android.engine.sprite.layout.BoxLayout;

final class ActionMenuPage extends BoxLayout {
   final RobotScreen screen;
   DemolishMenu itemPanel;
   PriorityPanel list;

   public ActionMenuPage(RobotScreen owner) {
      super();
      this.itemPanel = new DemolishMenu();
      this.list = new PriorityPanel();
      this.screen = owner;
      this.setVertical();
      // The order of the sprites here is their top-to-bottom order; onChildrenChanged runs after
      // them so the layout picks up the new children.
      this.setSprites(this.list, new RemoveItem(this, Textures.Sprites.removeIcon), new TransferItem(this, Textures.Sprites.transferIcon));
      this.onChildrenChanged();
   }
}
