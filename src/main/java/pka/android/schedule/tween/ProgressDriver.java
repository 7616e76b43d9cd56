/*
 * Converts each tick's time factor into a step of 1000 times the factor, truncated to int, adds it
 * to elapsed and passes it to the listener tween.
 */
package pka.android.schedule.tween;

import pka.android.schedule.Tickable;

/**
 * Turns ticks into time steps for a tween.
 */
public final class ProgressDriver implements Tickable
{
    public int elapsed;
    private int durationMillis = 1000;
    public Tween listener = null;

    @Override
    public final void tick(float timeFactor) {
        // For example, a factor of 0.0166 gives a step of 16; the listener's finished result is
        // ignored.
        final int ds = (int)((float)this.durationMillis * timeFactor);
        this.elapsed += ds;
        if (this.listener != null) this.listener.advance(ds);
    }
}
