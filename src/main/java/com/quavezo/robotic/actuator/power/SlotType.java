/*
 * Schema under a fixed id whose create() returns a new Unit.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class SlotType extends Schema {
  SlotType(Class plot) {
    super(261954573, plot);
  }

  @Override public final Object create() {
    return new Unit();
  }
}
