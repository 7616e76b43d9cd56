/*
 * Unchecked base exception for this package, built with or without a message.
 */
package com.quavezo.robotic.error;

public class RoboticException extends RuntimeException {

  public RoboticException() {
    super();
  }

  public RoboticException(final String s) {
    super(s);
  }
}
