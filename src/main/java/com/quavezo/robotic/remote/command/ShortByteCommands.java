/*
 * Commands keyed by a short type tag with byte arguments. They take a target with a length, ring
 * or data array, or byte triples or a quad, or a ShortRingBuffer payload.
 */
package com.quavezo.robotic.remote.command;

import pka.util.ringbuffer.ShortRingBuffer;

public interface ShortByteCommands
{
  void setShortByteBytes(short typeTag, byte target, short length, byte value);

  void setShortByte(short typeTag, byte target, short ring);

  void setBytes(short typeTag, byte target, byte[] data);

  void clearTriple(short typeTag, byte first, byte second, byte third);

  void setQuad(short typeTag, byte first, byte second, byte third, byte fourth);

  void setTriple(short typeTag, byte first, byte second, byte third);

  void setObject(short typeTag, ShortRingBuffer data);
}
