/*
 * Schema under a fixed id that builds an empty Storehouse through its byte constructor for read to
 * fill in.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class StorehouseType extends Schema {
  StorehouseType(Class plot) {
    super(264260367, plot);
  }

  @Override public final Object create() {
    return new Storehouse((byte) 0);
  }
}
