package pka.android.gesture.touch;

/**
 * VelocityTracker implements this and receives moves once it has claimed the touch.
 */
public interface TouchListener {
    /** Called when the touch has moved. Take the offset (x,y)
     *  and use your own logic to e.g. move a UI element. */
    void move(float x, float y, int timeDelta, int dragX);

    /** Called when the touch has been ended. */
    void end();
}
