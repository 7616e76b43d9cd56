/*
 * Schema under a fixed id that builds an empty Construction through its byte constructor, ready
 * for read to fill in.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class ConstructionType extends Schema {
  ConstructionType(Class plot) {
    super(265380057, plot);
  }

  @Override public final Object create() {
    return new Construction((byte) 0);
  }
}
