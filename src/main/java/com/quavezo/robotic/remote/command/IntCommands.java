/*
 * Int-based commands: an array with an explicit length, a five-byte palette, and a pair.
 */
package com.quavezo.robotic.remote.command;

public interface IntCommands
{
  void setArray(int id, int length, int[] data);

  void setPalette(int id, byte first, byte second, byte third, byte fourth, byte fifth);

  void setPair(int x, int targetX);
}
