/*
 * Extends BaseCommands with flag operations by byte slot, short operations by type tag, and
 * setDetails, which carries a Movement with indices.
 */
package com.quavezo.robotic.remote.command;

import com.quavezo.robotic.ui.lab.path.step.Movement;

public interface ExtendedCommands extends BaseCommands
{
  void toggleFlag(byte slotIndex);

  void clearShort(short typeTag);

  void setShort(short typeTag);

  void clearFlag(byte slotIndex);

  void setDetails(int typeTag, byte markerIndex, Movement data, byte stepCount, byte movementId, byte movementIndex, byte stepIndex);

  void setFlag(byte slotIndex);
}
