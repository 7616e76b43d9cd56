/*
 * Marker-based command contract for level, start, range, layer slot, and hiding or showing items.
 */
package com.quavezo.robotic.remote.command;

import com.quavezo.robotic.ui.lab.marker.Marker;

public interface BaseCommands extends Marker
{
  void setLevel(int countLevel);

  void start();

  void setRange(int index, int arg);

  void setSlot(int layerIndex, short slot, boolean targetBefore);

  void hideItem(byte slotIndex);

  void showItem(byte slotIndex);
}
