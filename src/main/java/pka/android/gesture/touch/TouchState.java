/*
 * Per-gesture state shared by touch handlers. The touch and release listener slots are claimed
 * first-come: the try-claim methods store a listener only when the slot is empty and report
 * whether they did. reset clears all four listener fields and the pointer count; release calls the
 * release listener once and then empties its slot.
 */
package pka.android.gesture.touch;

public final class TouchState {
    public TouchListener touchListener;
    public ScrollListener scrollListener;

    public PointerCountSource pointerCounter;
    public float[] coords = new float[64];
    public int pointerIndex;
    public int pointerCount;

    private ReleaseListener releaseListener;

    private boolean released;

    public final void reset(boolean released) {
        touchListener = null;
        scrollListener = null;
        releaseListener = null;
        pointerCounter = null;
        pointerCount = 0;
        coords[0] = 1;
        this.released = released;
    }

    public final boolean tryClaimRelease(ReleaseListener listener) {
        boolean claimed;
        if (claimed = (releaseListener == null)) {
            releaseListener = listener;
        }
        return claimed;
    }

    public final void release(boolean success) {
        if (releaseListener != null) {
            // The second flag holds only when success and the flag from the last reset are both
            // true.
            releaseListener.onRelease(success, success && released);
            releaseListener = null;
        }
    }

    public final boolean tryClaimTouch(TouchListener listener) {
        boolean claimed;
        if (claimed = (touchListener == null))
            touchListener = listener;
        return claimed;
    }
}
