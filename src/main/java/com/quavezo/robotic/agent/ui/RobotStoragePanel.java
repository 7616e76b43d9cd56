/*
 * Grid panel for a warehouse or base firm: seven bins in two columns, with a strip below that
 * shows free robot places. On each draw it zeroes the item-code and count arrays and refills them
 * through tallyKinds. It then fills the strip, draws the grid, and writes the places label, a bar
 * of free places over capacity, and a blinking warning when no place is free. Cells show large lab
 * icons chosen by bin index and firm type. Tapping a cell hands the firm and bin index to a
 * RobotListPanel and presses it.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.menu.RobotListPanel;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui.hud.LabelBase;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.ui.lab.Labs;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import com.quavezo.robotic.free.R;

import java.util.Arrays;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;

public final class RobotStoragePanel extends LabelBase implements StorageSlotView {
   /**
    * Label text, loaded once in the static block.
    */
   private static final String placesLabel;
   /**
    * Height of the places strip: one slotAtlas line plus 10.
    */
   private static final int topMargin;
   private RobotListPanel gridLayout;
   private Firm storage;
   /**
    * One entry per bin, refilled on every draw. Its length of seven sets both the bin count and
    * the row count.
    */
   private short[] itemCodes;
   private short[] binCounts;
   /**
    * Firm type taken in setContainer; it is the second index into LAB_ICONS_LARGE.
    */
   private int level;
   private int columns;
   /**
    * Icon offset inside a cell: a quarter of cellIcon's width across, and half its height plus
    * Theme.padding down.
    */
   private int cellX;
   private int cellY;
   private ShortByteCommands callback;

   public RobotStoragePanel() {
      super();
      this.gridLayout = new RobotListPanel();
      this.itemCodes = new short[7];
      this.binCounts = new short[7];
      this.columns = 2;
      this.callback = new EmptyCallback();
      this.cellX = cellIcon.getWidth() / 4;
      this.cellY = cellIcon.getHeight() / 2 + Theme.padding;
   }

   @Override
   public final ShortByteCommands getCallback() {
      return this.callback;
   }

   @Override
   public final CharSequence getTitle() {
      return AppUtil.resources.getText(R.string.storage_robot);
   }

   @Override
   public final Sprite getContent() {
      return this;
   }

   @Override
   public final void setContainer(Firm firm) {
      // Only warehouses and bases are kept as storage, but level is set from the type of any firm
      // passed in.
      if (firm.isWarehouseOrBase()) {
         this.storage = firm;
      } else {
         this.storage = null;
      }

      this.level = firm.type;
   }

   private byte getBinIndex(int column, int row) {
      // Cells are numbered row by row with columns per row. With two columns, column 1, row 3
      // gives 7, which is past the seven entries and returns -1.
      int slot = this.columns * row;
      slot += column;
      byte index = (byte) slot;
      return index >= this.itemCodes.length ? -1 : index;
   }

   @Override
   public final int getHeight() {
      // The strip height is added so the layout leaves room under the grid.
      return super.getHeight() + topMargin;
   }

   @Override
   protected final int getColumnCount() {
      return this.columns;
   }

   @Override
   protected final int getRowCount() {
      // Rounds up: 7 / 2 gives 3 rows, and the remainder adds a 4th, so the last row has one empty
      // cell.
      int rows = this.itemCodes.length / this.columns;
      if (this.itemCodes.length % this.columns != 0) {
         ++rows;
      }

      return rows;
   }

   @Override
   protected final void onCellSelected(int column, int row) {
      byte index = this.getBinIndex(column, row);
      if (index != -1) {
         this.gridLayout.setSelection(this.storage, index);
         this.gridLayout.press();
      }
   }

   @Override
   protected final boolean isCellEnabled(int column, int row) {
      return true;
   }

   @Override
   public final boolean isVisible() {
      return this.storage != null;
   }

   @Override
   public final void visitBuffer(DrawPipe pipe) {
      if(this.storage != null) {
         if(this.storage.workers != null) {
            // Both arrays are zeroed on every frame so tallyKinds starts from empty counts.
            Arrays.fill(this.itemCodes, (short) 0);
            Arrays.fill(this.binCounts, (short) 0);
            this.storage.tallyKinds(this.itemCodes, this.binCounts);
            int baseHeight = super.getHeight();
            // The strip starts below the base grid height, inside the extra topMargin that
            // getHeight adds.
            int top = this.y + baseHeight;
            pipe.fillRect(this.x, top, this.getWidth(), topMargin, -15527149);
            super.visitBuffer(pipe);
            int freePlaces = this.storage.workers.getCapacity() - this.storage.workers.size();
            int gap = Scaler.scale(3);
            int barHeight = Scaler.scale(2);
            // The value drawString returns becomes the bar's left edge, so the bar follows the
            // label with one gap between them.
            int barX = slotAtlas.drawString(pipe, this.x + gap, top, placesLabel, -1);
            // Centres the bar vertically within one text line.
            int barY = top + (slotAtlas.getLineHeight() - barHeight) / 2;

            barX += gap;
            int barWidth = this.getRight() - barX - gap;
            // Example: capacity 8 with 6 workers gives 2 free places and a fraction of 0.25.
            float fraction = (float) freePlaces / (float) this.storage.workers.getCapacity();
            PathDrawer.drawFrame(pipe, barX, barY, barWidth, barHeight, fraction, -16711936, -16777216, -5592406, 1);
            // The warning appears only when every place is taken, and blinks at the strip's right
            // edge.
            if(freePlaces == 0 && GameUtil.blinkPhase(250)) {
               int iconX = this.getRight() - Textures.Sprites.warningIcon.frameWidth - gap;
               int iconY = top - Scaler.scale(1);
               pipe.drawSubtexture(Textures.Sprites.warningIcon, iconX, iconY);
            }

         }
      }
   }

   @Override
   protected final void drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int cellWidth, int cellHeight) {

      byte index = this.getBinIndex(column, row);
      if(index != -1) {
         int iconX = this.cellX + x;

         int iconY = this.cellY + y;

         // The icon table is indexed by bin first, then by the firm type kept in level.
         PathDrawer.drawTexture(pipe, Labs.LAB_ICONS_LARGE[index][this.level], iconX, iconY);
      }
   }

   @Override
   protected final void drawCellSelection(DrawPipe pipe, int column, int row, int x, int y, int cellWidth, int cellHeight) {
      byte index = this.getBinIndex(column, row);
      if (index != -1) {
         // The selection overlay writes the bin's item code as a number at the inner corner before
         // the base selection is drawn.
         menuFont.drawNumber(pipe, x + this.innerWidth, y + this.innerHeight, this.itemCodes[index], 1, -1);
         super.drawCellSelection(pipe, column, row, x, y, cellWidth, cellHeight);
      }
   }

   static {
      placesLabel = AppUtil.resources.getString(R.string.staffsum_free_robot_places);
      topMargin = slotAtlas.getLineHeight() + 10;
   }
}
