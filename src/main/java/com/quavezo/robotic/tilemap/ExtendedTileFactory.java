/*
 * Schema with a fixed numeric id that creates empty ExtendedTile instances for the serializer to
 * fill.
 */
package com.quavezo.robotic.tilemap;

import pka.io.Schema;

final class ExtendedTileFactory extends Schema {

  @Override
  public final Object create() {
    return new ExtendedTile();
  }

  ExtendedTileFactory(final Class printable) {
    super(265949784, printable);
  }
}
