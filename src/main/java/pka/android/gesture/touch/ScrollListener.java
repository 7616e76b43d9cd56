/*
 * Callback receiving a single float offset per scroll notification.
 */
package pka.android.gesture.touch;

public interface ScrollListener {
    void onScroll(float offset);
}
