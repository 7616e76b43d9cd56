/*
 * Schema whose create returns an empty Simulation for read to fill.
 */
package com.quavezo.robotic.simulation;

import pka.io.Schema;

final class SimulationType extends Schema {
   SimulationType(Class type) {
      super(258571031, type);
   }

   @Override
   public final Object create() {
      return new Simulation((byte)0);
   }
}
