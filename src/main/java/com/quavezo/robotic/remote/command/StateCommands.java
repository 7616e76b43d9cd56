/*
 * State commands, most keyed by a short id: speed, machine state, a full snapshot with commodity
 * and install maps, counts, and reset.
 */
package com.quavezo.robotic.remote.command;

public interface StateCommands
{
  void setId(short id);

  void setSpeed(short id, byte data);

  void setMax(int data);

  void setState(short id, byte machineState, byte data);

  void setCount(int count);

  void setFull(short id, byte machineState, byte layerIndex, int commodityMap, byte installMap, short queueLength);

  void reset();
}
