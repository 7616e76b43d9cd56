/*
 * One-row board showing the workers of the panel's placeholder firm, one column per slot. Until
 * the panel's first delta arrives, every cell draws an animated loading frame. After that, each
 * column within the worker count shows either the commodity the worker carries, faded, or, for an
 * empty-handed worker at a broken firm, the slot-type commodity with a blinking warning.
 */
package com.quavezo.robotic.agent.ui;

import app.command.GameUtil;

import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.ui.hud.BoardPanel;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.commodity.Commodities;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

final class ConstructionList extends BoardPanel {
   private ConstructionPanel panel;

   ConstructionList(ConstructionPanel owner) {
      super();
      this.panel = owner;
   }

   @Override
   protected final int getColumnCount() {
      // Non-placeholder firms, and a missing container, give zero columns.
      return this.panel.container != null && this.panel.container.isPlaceholder()?this.panel.container.getSlotCount():0;
   }

   @Override
   protected final int getRowCount() {
      return 1;
   }

   @Override
   protected final void onCellSelected(int column, int row) {
   }

   @Override
   protected final void drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int cellWidth, int cellHeight) {
      if(!this.panel.needsReload) {
         Subtexture frame = GameUtil.pickFrame(100, Textures.Sprites.slotLoadingFrames);
         pipe.drawSubtexture(frame, x, y);
      } else if(column < this.panel.container.workers.size()) {
         short carried = ((Laborer)this.panel.container.workers.get(column)).getCarried();
         // A carried value of -1 takes this branch instead of indexing the offsets array below.
         if(carried == -1) {
            if(this.panel.container.isBroken()) {
               byte type = this.panel.slotType;
               Subtexture icon = Commodities.values[type].icon;
               pipe.drawSubtexture(icon, x + this.offsetX, y + this.offsetY);
               // The warning is drawn only on alternating phases, so it flashes.
               if(GameUtil.blinkPhase(250)) {
                  Subtexture warning = Textures.Sprites.warningIcon;
                  pipe.drawSubtexture(warning, x + cellWidth - warning.frameWidth - RobotScreen.slotSize, y + cellHeight - warning.frameHeight - RobotScreen.slotSize);
               }
            }
         } else {
            // The carried value indexes the site's getOffsetsY array, and the byte found there
            // then indexes Commodities.values.
            byte offset = this.panel.construction.getOffsetsY()[carried];
            Subtexture subtexture = Commodities.values[offset].icon;
            pipe.drawSubtextureAt(subtexture, x + this.offsetX, y + this.offsetY, GameUtil.alphaFade(200));
         }
      }
   }
}
