/*
 * Schema under a fixed id whose create() gives a new Generator for deserialization.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class GeneratorType extends Schema {
  GeneratorType(Class plot) {
    super(256884835, plot);
  }

  @Override public final Object create() {
    return new Generator();
  }
}
