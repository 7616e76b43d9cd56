/*
 * Value commands: byte-slot values that are set, cleared or toggled with an int, plus int pairs
 * and flags, text and enabled state. It also has setLayout, which takes geometry, counts and two
 * ShortRingBuffers.
 */
package com.quavezo.robotic.remote.command;

import pka.util.ringbuffer.ShortRingBuffer;

public interface ValueCommands
{
  void setByteValue(byte slotIndex, int data);

  void setIntPair(int id, int data);

  void setByte(byte data);

  void setLayout(boolean title, int titleId, int button, int x, int y, int count, int space, ShortRingBuffer ring, ShortRingBuffer ids);

  void clearByteValue(byte slotIndex, int data);

  void toggleByteValue(byte slotIndex, int data);

  void setIntFlag(int id, boolean state);

  void setText(String data);

  void setEnabled(boolean enabled);

  void setIntPairFlag(int id, int data, boolean state);
}
