/*
 * Binds the save-slot grid to its BoardScreen. A cell is enabled only where the owner's tiles hold
 * a record. Setting a one-way slot opens a connection-type menu; setting any other slot selects it
 * and switches to the battle screen. Selecting a slot shows an export menu in the panel.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.savegame.SaveSlotGrid;
import com.quavezo.robotic.road.store.RoadRecord;

final class BoardCellAdapter extends SaveSlotGrid {
  @Override
  protected final boolean isCellEnabled(int column, int row) {
    // Two cells per row: row 2, column 1 reads tiles[5], the last of the six.
    return owner.tiles[(row << 1) + column] != null;
  }

  @Override
  protected final void onSlotSet(int slot, RoadRecord tile) {
    if (tile.oneWay) {
      ConnectionTypeMenu.create(owner.owner.screen.activity, owner.owner.panel, slot);
    } else {
      this.owner.owner.screen.activity.gameSessionScreen.selectSaveSlot(slot);
      this.owner.owner.screen.owner.setScene(this.owner.owner.screen.activity.battleScreen);
    }
  }

  @Override
  protected final void onSlotSelected( int slot) {
    this.owner.owner.panel.drawTexture(new ExportSavegameMenu(this.owner.owner.panel, this.owner.owner.screen.activity, slot));
  }

  private BoardScreen     owner;

  BoardCellAdapter( BoardScreen owner) {
    this.owner = owner;
    this.selectable = true;
  }
}
