/*
 * Adds value operations to BaseCommands, each addressed by a byte slot index.
 */
package com.quavezo.robotic.remote.command;

public interface ByteCommands extends BaseCommands
{
  void clearValue(byte slotIndex);

  void toggleValue(byte slotIndex);

  void setValue(byte slotIndex);

  void resetValue(byte slotIndex);

  void setValueFlag(byte slotIndex, boolean data);
}
