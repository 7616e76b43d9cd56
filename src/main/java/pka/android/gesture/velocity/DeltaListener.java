/*
 * Callback receiving an x and y displacement, as VelocityTracker.update emits.
 */
package pka.android.gesture.velocity;

public interface DeltaListener {
    void onDelta(float deltaX, float deltaY);
}
