/*
 * Contract for writing Coded messages, checking for failure and resolving type tags.
 */
package com.quavezo.robotic.remote;

import pka.callback.Coded;

public interface MessageChannel
{
  void write(Coded message);

  boolean hasFailed();

  Coded current();

  int lookupSlot(int typeTag, int slotIndex);

  String nameOf(int typeTag);
}
