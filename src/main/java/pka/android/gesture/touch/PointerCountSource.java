/*
 * Single-method callback that returns an int to whoever invokes it.
 */
package pka.android.gesture.touch;

public interface PointerCountSource {
    int onLongPress();
}
