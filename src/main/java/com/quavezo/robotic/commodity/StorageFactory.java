/*
 * A Schema for Storage under a fixed code; create returns a new, zero-filled Storage.
 */
package com.quavezo.robotic.commodity;

import pka.io.Schema;

final class StorageFactory extends Schema
{
  StorageFactory(Class specification)
  {
    super(0x0f1ef617, specification);
  }


  @Override
  public final Object create()
  {
    return new Storage();
  }
}
