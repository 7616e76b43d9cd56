/*
 * Contract for outgoing messages: most methods take an int type tag and slot index, and the others
 * send text or flags, flush or reset.
 */
package com.quavezo.robotic.remote;

public interface MessageSender
{
  void flush();

  void queue(int typeTag, int slotIndex);

  void send(int typeTag, int slotIndex);

  void sendText(String text);

  void sendRange(int typeTag, int slotIndex);

  void reset();

  void sendFlags(int typeTag, boolean firstFlag, int firstValue, boolean secondFlag, int secondValue, int thirdValue);
}
