package pka.android.schedule.tween;

/**
 * A Tween updates the position or state of an object over time.
 * Tweens can be chained in parallel or in sequence.
 */
public interface Tween
{
    /** Resets the internal state, allowing to be re-used. */
    void reset();

    /** Advances by the given time; returns true when finished. */
    boolean advance(int secs);
}
