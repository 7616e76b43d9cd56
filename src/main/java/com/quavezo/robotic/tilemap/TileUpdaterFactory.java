/*
 * Schema with a fixed numeric id that creates fresh TileUpdater instances for the serializer to
 * fill.
 */
package com.quavezo.robotic.tilemap;

import pka.io.Schema;

final class TileUpdaterFactory extends Schema {
  
  @Override
  public final Object create() {
    return new TileUpdater();
  }

  TileUpdaterFactory(final Class printable) {
    super(267968941, printable);
  }
}
