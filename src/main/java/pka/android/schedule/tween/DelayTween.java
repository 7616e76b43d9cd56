/*
 * Waits until the steps passed to advance add up to the duration; reset zeroes the count so the
 * delay can run again.
 */
package pka.android.schedule.tween;

/** Does nothing but wait for the given time. */
public final class DelayTween implements Tween
{
    private int elapsed;
    private int duration;
    public DelayTween(final int duration){
        this.duration = duration;
    }
    @Override
    public final void reset(){
        this.elapsed = 0;
    }
    @Override
    public final boolean advance(final int seconds){
        this.elapsed += seconds;
        // A zero or negative duration finishes on the first advance.
        return elapsed >= duration;
    }
}
