/*
 * Final unchecked subtype of RoboticException, with a no-argument and a message constructor.
 */
package com.quavezo.robotic.error;

public final class RoboticRuntimeException extends RoboticException {

  public RoboticRuntimeException() {
    super();
  }

  public RoboticRuntimeException(final String s) {
    super(s);
  }
}
