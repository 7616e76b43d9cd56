/*
 * Two-column grid of fourteen storage bins for a warehouse or base firm. setContainer clears
 * loaded, and StorageBinCallback fills binItems and binFlags, setting loaded when bin 13 arrives.
 * Until then every cell draws an animated loading frame. Loaded cells draw the bin's commodity
 * icon, its count, and a priority icon when its flag is non-zero; tapping a bin opens PriorityMenu
 * for it.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.hud.LabelBase;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import engine.android.opengl.texture.Subtexture;

final class StoragePanel extends LabelBase implements StorageSlotView {
   private PriorityMenu priorityMenu;
   private int columns;
   /**
    * Indexed by bin, 0 to 13, and written by StorageBinCallback.
    */
   public short[] binItems;
   public byte[] binFlags;
   private ShortByteCommands binCallback;
   Firm container;
   /**
    * Set by StorageBinCallback when bin 13 arrives; cleared by setContainer.
    */
   boolean loaded;

   public StoragePanel() {
      super();
      this.priorityMenu = new PriorityMenu(this);
      this.columns = 2;
      this.binItems = new short[14];
      this.binFlags = new byte[14];
      this.binCallback = new StorageBinCallback(this);
   }

   @Override
   public final ShortByteCommands getCallback() {
      return this.binCallback;
   }

   @Override
   public final CharSequence getTitle() {
      return AppUtil.resources.getText(R.string.storage);
   }

   @Override
   public final Sprite getContent() {
      return this;
   }

   @Override
   public final void setContainer(Firm firm) {
      this.loaded = false;
      if (firm.isWarehouseOrBase()) {
         this.container = firm;
      } else {
         this.container = null;
      }
   }

   @Override
   protected final int getColumnCount() {
      return this.columns;
   }

   @Override
   protected final int getRowCount() {
      // With two columns this is 11 / 2 + 1 = 6 rows; there are no rows without a container.
      return this.container == null ? 0 : 11 / this.columns + 1;
   }

   @Override
   public final boolean isVisible() {
      return this.container != null;
   }

   private byte getBinIndex(int column, int row) {
      int slot = this.columns * row;
      slot += column;
      byte index = (byte) slot;
      // Cells are numbered row by row: column 1, row 6 gives 13; index 14 and above return -1.
      return index >= this.binItems.length ? -1 : index;
   }

   @Override
   protected final void drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int cellWidth, int cellHeight) {
      if (!this.loaded) {
         pipe.drawSubtexture(GameUtil.pickFrame(100, Textures.Sprites.binLoadingFrames), x, y);
      } else {
         byte index = this.getBinIndex(column, row);
         if (index != -1) {
            byte flag = this.binFlags[index];
            if (flag != 0) {
               // Flags -1 and 1 map to priorityIcons 1 and 3, the same shift of 2 that
               // PriorityItem uses.
               Subtexture sub = Textures.Sprites.priorityIcons[2 + flag];
               // Centred across the cell, with its middle at two thirds of the cell height.
               pipe.drawSubtexture(sub, x + cellWidth / 2 - sub.frameWidth / 2, y + cellHeight / 3 * 2 - sub.frameHeight / 2);
            }

            Subtexture icon = Commodities.values[index].icon;
            // The commodity icon is centred within the left half of the cell.
            pipe.drawSubtexture(icon, x + (cellWidth / 2 - icon.getWidth()) / 2, y + (cellHeight - icon.getHeight()) / 2);
            short count = this.binItems[index];
            menuFont.drawNumber(pipe, x + this.innerWidth, y + this.innerHeight, count, 1, -1);
         }
      }
   }

   @Override
   protected final boolean isCellEnabled(int column, int row) {
      // Only cells that map to a real bin accept taps.
      return this.getBinIndex(column, row) != -1;
   }

   @Override
   protected final void onCellSelected(int column, int row) {
      byte index = this.getBinIndex(column, row);
      if (index != -1) {
         // The bin index lets PriorityMenu pick the commodity's icon and help, and is sent later
         // with the chosen priority.
         this.priorityMenu.setPriority(index);
         this.priorityMenu.press();
      }

   }
}
