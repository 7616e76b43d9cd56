/*
 * A grid of build cells for the screen's current category: cell i shows categoryItems[i], and
 * slots past the end are drawn grayed and disabled. Buildable sites draw their icon, name and a
 * count of ones already built. Locked ones draw a blacked-out icon, a disabled name and a lock.
 * Clicking a buildable cell selects it on the screen, and clicking a locked one opens the
 * locked-firm notice. The screen sets rows and cols in visitOffset.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.ui2.Textures.Sprites;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.GridWidget;

final class FirmGrid extends GridWidget {
  private FirmBuildScreen owner;
  /**
   * getColumnCount returns rows and getRowCount returns cols, so rows is the number of cells in
   * each grid row.
   */
  int rows = 3;
  int cols = 3;

  FirmGrid(FirmBuildScreen owner, Subtexture bg, int gap) {
    super(bg, gap);
    this.owner = owner;
  }

  @Override
  protected final void onCellSelected(int col, int row) {
    final int index = indexOf(col, row);
    if (GameEngine.instance.clientWorld.canBuild(owner.categoryItems[index])) {
      owner.setSelected(owner.categoryItems[index]);
    } else {
      Site[] items = owner.categoryItems;
      FirmNoticeDialog.showFirmLockedMessage();
    }
  }

  @Override
  protected final int getRowCount() {
    return cols;
  }

  @Override
  protected final int getColumnCount() {
    return rows;
  }

  /**
   * Row-major index: the first argument is the position within a row and the second is the row,
   * each row holding rows cells. Callers pass (col, row), so with rows 3, column 1 of row 2 gives
   * 2 * 3 + 1 = 7.
   */
  private int indexOf(int row, int col) {
    return col * rows + row;
  }

  @Override
  protected final boolean isCellEnabled(int x, int y) {
    // Cells at or past the item count are disabled. For example, three battle sites in a 3-wide
    // grid enable only the first row.
    return indexOf(x, y) < owner.categoryItems.length;
  }

  @Override
  protected final void drawCellBackground(DrawPipe pipe, int col, int row,
      int x1, int y1, int cellWidth, int cellHeight) {
    final int index = indexOf(col, row);
    if (index >= owner.categoryItems.length) {
      // Empty slots reuse the cell frame, drawn with a darker tint.
      pipe.drawSubtextureAt(cellIcon, x1, y1, 0xff606060);
    } else {
      // The chosen site gets a white fill inset 4 on each side, with a partly transparent cell
      // frame drawn over it.
      if (owner.categoryItems[index] == owner.selected) {
        pipe.fillRect(x1 + 4, y1 + 4, cellWidth - 8, cellHeight - 8, 0xffffffff);
        pipe.drawSubtextureAt(cellIcon, x1, y1, 0xd0ffffff);
      } else {
        super.drawCellBackground(pipe, col, row, x1, y1, cellWidth, cellHeight);
      }
    }
  }

  @Override
  protected final void drawCellContent(DrawPipe pipe, int col, int row, int x1,
      int y1, int cellWidth, int cellHeight) {
    int index = indexOf(col, row);
    if (index < owner.categoryItems.length) {
      final Site site = owner.categoryItems[index];
      // canBuild is checked on every draw, so lock state follows the client world without a
      // refresh.
      if (GameEngine.instance.clientWorld.canBuild(site)) {
        int iconx = x1 + (cellWidth - site.icon.frameWidth) / 2; 
        pipe.drawSubtextureAt(site.icon, iconx, y1 + 10, 0xffffffff);
        Sprites.smallFont.drawStringCentered(pipe, x1 + cellWidth / 2,
            y1 + Scaler.scale(1), site.getName());
        int count = owner.buildCounts[site.typeId];
        // The count is drawn right to left, each call's returned x serving as the right edge of
        // the next piece. A count of 2 reads (2) in the cell's bottom-right corner, and zero draws
        // nothing.
        if (count > 0) {
          int rightTextx = x1 + cellWidth - Scaler.scale(2);
          int topy = y1 + cellHeight - Scaler.scale(6);
          int x = Sprites.smallFont.drawStringRightAligned(pipe, rightTextx, topy, ")", 0xffaaaaaa);
          x = Sprites.smallFont.drawNumber(pipe, x, topy, count, 1, 0xffaaaaaa);
          Sprites.smallFont.drawStringRightAligned(pipe, x, topy, "(", 0xffaaaaaa);
        }
      } else {
        pipe.drawSubtextureAt(site.icon, x1 + (cellWidth - site.icon.frameWidth) / 2, y1 + 10,
            0xff000000);
        Sprites.smallFont.drawTextCenteredDisabled(pipe, x1 + cellWidth / 2,
            y1 + Scaler.scale(1), site.getName());
        Subtexture lock = Sprites.lockIcon;
        pipe.drawSubtextureAt(lock, x1 + (cellWidth - lock.frameWidth) / 2, y1 +
            (cellHeight - lock.frameHeight) / 2, 0xffffffff);
      }
    }
  }

}
