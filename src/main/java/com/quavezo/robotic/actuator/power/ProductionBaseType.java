/*
 * Schema under a fixed id for the abstract ProductionBase; create() returns null because the class
 * cannot be instantiated.
 */
package com.quavezo.robotic.actuator.power;

import pka.io.Schema;

final class ProductionBaseType extends Schema {
  ProductionBaseType(Class plot) {
    super(268025887, plot);
  }

  @Override public final Object create() {
    return null;
  }
}
