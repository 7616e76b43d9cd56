/*
 * Mutable short count, starting at 2, that can report reaching zero.
 */
package com.quavezo.robotic.pattern;

public final class Counter {
   public short value = 2;

   public final boolean isZero() {
      return this.value == 0;
   }
}
