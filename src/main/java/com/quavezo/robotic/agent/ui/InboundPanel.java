/*
 * Slot board for a firm's inbound goods, used for any firm that is not a warehouse or base.
 * setContainer sizes the board from the firm's cell size, and InboundCallback fills the entries.
 * Tapping a filled slot opens a menu titled inbound that holds the recipe help for the slot's type
 * and, when the slot's flag is set, a take-out-all entry.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.SlotBoard;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.ui.menu.item.MenuEntry;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.free.R;

import pka.android.sprite.Sprite;

final class InboundPanel extends SlotBoard implements StorageSlotView {
   Firm container;
   private MenuEntry takeoutButton;
   private ShortByteCommands callback;

   InboundPanel() {
      super();
      this.takeoutButton = new TakeoutAllItem(this, Textures.Sprites.takeoutIcon, AppUtil.resources.getString(R.string.takeout_all));
      this.callback = new InboundCallback(this);
   }

   @Override
   public final ShortByteCommands getCallback() {
      return this.callback;
   }

   @Override
   public final CharSequence getTitle() {
      return AppUtil.resources.getText(R.string.inbound);
   }

   @Override
   public final Sprite getContent() {
      return this;
   }

   @Override
   public final void setContainer(Firm firm) {
      if(firm != null && !firm.isWarehouseOrBase()) {
         this.container = firm;
         // The board is reset to the firm's cell size; clearing resets it to 0, which leaves no
         // slots.
         this.reset(firm.getCellSize());
      } else {
         this.container = null;
         this.reset(0);
      }

   }

   @Override
   protected final void onCellSelected(int column, int row) {
      // Four cells to a row: column 3, row 1 gives slot 7.
      short slot = (short)((row << 2) + column);
      // Slots at or past count, and a container for which isNullFirm is true, open no menu.
      if(slot < this.count && !this.container.isNullFirm()) {
         byte type = this.types[slot];
         boolean removable = this.flags[slot];
         MenuButton menu = GameEngine.instance.unitTable.buildText(AppUtil.resources.getText(R.string.inbound));
         // Types -1 and 14 get no recipe help; every other type indexes recipeHelps directly.
         if(type != -1 && type != 14) {
            menu.addAction(HelpTopics.recipeHelps[type]);
         }

         if(removable) {
            menu.setActions(this.takeoutButton);
         }

         // The menu is laid out only when isIdle reports false.
         if(!menu.isIdle()) {
            menu.updateLayout2();
         }
      }

   }

   @Override
   protected final boolean isCellEnabled(int column, int row) {
      return true;
   }
}
