/*
 * Menu button that, when pressed, refreshes its six tiles from the save store, hands them to the
 * wrapped BoardCellAdapter grid and shows itself in the owner's panel. onClick clears the panel.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.savegame.SaveSlotGrid;
import com.quavezo.robotic.ui.menu.IconTextButton;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.road.store.RoadRecord;

public final class BoardScreen extends IconTextButton {
  final MenuScene        owner;
  RoadRecord[] tiles  = new RoadRecord[6];
  private SaveSlotGrid cellListener = new BoardCellAdapter(this);

  public BoardScreen( MenuScene owner) {
    super(null, MainMenuScreen.loadSelectLabel);
    this.owner = owner;
    this.setWrapped(cellListener);
  }

  @Override
  public final void onClick() {
    owner.panel.drawTexture(null);
  }

  @Override
  public final void press() {
    // Loaded before setSlots, so the grid and isCellEnabled both see the same current records.
    SaveGameStore.INSTANCE.loadRecords(this.tiles);
    this.cellListener.setSlots(this.tiles);
    this.owner.panel.drawTexture(this);
  }
}
