/*
 * Callback receiving two flags when TouchState delivers a release.
 */
package pka.android.gesture.touch;

public interface ReleaseListener {
    void onRelease(boolean hit, boolean moved);
}
