/*
 * Base for Coded messages that carry a short aid. Its write and read handle just that one short,
 * so a subclass that adds fields and calls these methods keeps the aid in the same place on both
 * sides.
 */
package com.quavezo.robotic.remote.command;

import java.io.IOException;

import pka.callback.Coded;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public abstract class AidMessage implements Coded
{
  public short aid;


  @Override
  public String toString()
  {
    return "aid="+aid;
  }


  // =========================================================================================================================
  //   IO
  // =========================================================================================================================

  @Override
  public void write(ObjectWriter writer) throws IOException
  {
    writer.writeShort(aid);
  }


  @Override
  public void read(ObjectReader reader, int version) throws IOException
  {
    // This reads one short straight from the underlying input to match the single writeShort in
    // write, and the version number is ignored.
    aid = reader.input.readShort();
  }
}
