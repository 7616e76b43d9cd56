/*
 * Receives touch coordinates plus shared state; returning true stops CompositeWidget's search.
 */
package pka.android.gesture.touch;

public interface TouchHandler {
    boolean handle(int x, int y, TouchState state);
}
