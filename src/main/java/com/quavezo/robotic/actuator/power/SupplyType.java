/*
 * Schema under a fixed id whose create() gives a new Supply for deserialization.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class SupplyType extends Schema {
  SupplyType(Class plot) {
    super(266541475, plot);
  }

  @Override public final Object create() {
    return new Supply();
  }
}
