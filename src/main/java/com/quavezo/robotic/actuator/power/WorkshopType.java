/*
 * Schema under a fixed id whose create() gives a new Workshop for deserialization.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class WorkshopType extends Schema {
  WorkshopType(Class plot) {
    super(262480713, plot);
  }

  @Override public final Object create() {
    return new Workshop();
  }
}
