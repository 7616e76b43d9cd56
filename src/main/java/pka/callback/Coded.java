package pka.callback;

import pka.io.Flattenable;

/**
 * A Flattenable value that also reports a short code.
 */
public interface Coded extends Flattenable {

    short code();

}
