/*
 * Slot grid for the construction panel that draws a flag icon in the bottom-right corner of each
 * filled slot whose flag is set.
 */
package com.quavezo.robotic.agent.ui;

import com.quavezo.robotic.ui.hud.BoardLoader;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

final class ConstructionGrid extends BoardLoader {
   @Override
   public final void drawCellContent(DrawPipe pipe, int column, int row, int x, int y, int cellWidth, int cellHeight) {
      super.drawCellContent(pipe, column, row, x, y, cellWidth, cellHeight);
      // Cells are numbered row by row, four to a row: column 1, row 2 gives slot 9.
      short slot = (short)((row << 2) + column);
      // Only slots below count are checked, so empty cells past the filled ones never draw a flag.
      if(slot < this.count && this.flags[slot]) {
         Subtexture flag = Textures.Sprites.flagIcon;
         pipe.drawSubtexture(flag, x + cellWidth - flag.frameWidth - RobotScreen.slotSize, y + cellHeight - flag.frameHeight - RobotScreen.slotSize);
      }

   }
}
