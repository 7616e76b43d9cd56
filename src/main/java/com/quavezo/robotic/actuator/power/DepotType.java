/*
 * Schema under a fixed id whose create() gives an empty Depot for deserialization.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class DepotType extends Schema {
  DepotType(Class plot) {
    super(255331960, plot);
  }

  @Override public final Object create() {
    return new Depot();
  }
}
