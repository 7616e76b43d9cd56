/*
 * Supplies a shape as matching arrays of X and Y byte offsets.
 */
package com.quavezo.robotic.pattern;

public interface Shape {
   byte[] getOffsetsX();

   byte[] getOffsetsY();
}
