/*
 * Schema with a fixed numeric id that builds empty TileMaps through the byte constructor for
 * deserialization.
 */
package com.quavezo.robotic.tilemap;

import pka.io.Schema;

final class TileMapFactory extends Schema {

  @Override
  public final Object create() {
    return new TileMap((byte) 0);
  }

  TileMapFactory(Class printable) {
    super(257413064, printable);
  }
}
