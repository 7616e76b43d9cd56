package pka.android.gesture.velocity;

import android.os.SystemClock;

import pka.android.gesture.touch.TouchListener;
import pka.android.gesture.touch.TouchState;

/**
 * Calculates velocity and deceleration from a ring buffer which records touch
 * samples. It uses its own clock for measuring the time between updates.
 */
public final class VelocityTracker implements TouchListener {

    /** Current movement per second, up to this time. */
    public float velocityX;
    /**
     * Uptime in ms of the last update. It starts at zero, so the first update sees the whole
     * uptime as dt.
     */
    public long lastTime;
    /**
     * true iff there are samples pending for processing, and waiting for output
     */
    public boolean pending;

    private float friction = 1.5f;
    private float stopThreshold = 0;
    private float velocityY;

    private float sumX;
    private float sumY;
    private float[] sampleX = new float[10];
    private float[] sampleY = new float[10];
    private int[] sampleDt = new int[10];
    private int sampleIndex = 0;
    private boolean wrapped;

    /** Use default friction. */
    public VelocityTracker() {
        this(1.5f);
        // Compared against squared speed: below it, friction is scaled up so slow flings stop
        // sooner.
        stopThreshold = 360000f;
    }

    /** @param friction deceleration factor per second */
    public VelocityTracker(float friction) {
        this.friction = friction;
    }

    /** Passes the decelerated delta since the last call to the listener. */
    public final void update(DeltaListener listener) {
        final long time = SystemClock.uptimeMillis();
        final float dt = ((float) (time - lastTime)) / 1000;
        lastTime = time;

        // has sampled input: "transparent mode"
        if (pending) {
            // Only whole pixels are passed on; the fractions stay in the sums for the next update.
            int dx = (int) sumX;
            int dy = (int) sumY;
            sumX -= dx;
            sumY -= dy;
            listener.onDelta(dx, dy);
        } else {
            float v = velocityX * velocityX + velocityY * velocityY;
            // v is squared speed, so under 1 px/s nothing is reported. This also keeps the
            // division below away from zero.
            if (v < 1) return;

            float df = this.friction * dt;
            // Example: friction 1.5 and dt 0.016 give df 0.024; at v 90000 the threshold ratio is
            // 4, giving 0.096.
            if (v < this.stopThreshold) df *= (this.stopThreshold / v);

            // A step beyond 1 would overshoot and reverse the direction, so motion stops instead.
            if (df > 1 || df < -1) {
                velocityX = velocityY = 0;
            } else {
                velocityX -= velocityX * df;
                velocityY -= velocityY * df;
            }

            // Velocity is per second, so multiplying by dt gives this frame's distance.
            listener.onDelta(velocityX * dt, velocityY * dt);
        }
    }

    /**
     * Tries to acquire the touch, so this listener is notified on subsequent
     * motion events.
     */
    public final void start(TouchState state) {

        // Old samples are dropped, but sumX and sumY keep leftover fractions.
        velocityY = velocityX = 0;
        sampleIndex = 0;
        wrapped = false;
        // The return value is ignored: if another listener holds the touch, moves go to that
        // listener instead.
        state.tryClaimTouch(this);
    }

    @Override
    public final void move(float dx, float dy, int dt, int dragX) {
        // Switches update into pass-through mode until end is called.
        pending = true;

        // we sum up the deltas since last update
        sumX += dx;
        sumY += dy;

        // keep sampled deltas
        sampleX[sampleIndex] = dx;
        sampleY[sampleIndex] = dy;
        sampleDt[sampleIndex] = dt;

        // The ring holds 10 samples; wrapped marks that every slot has been written.
        sampleIndex++;
        if (sampleIndex >= 10) {
            sampleIndex = 0;
            wrapped = true;
        }
    }

    @Override
    public final void end() {
        float vx = 0, vy = 0;

        // sum back in time, over the past 100ms or until out of samples
        int sampleTime = 0;
        // Walks back from the newest sample; the sample that crosses 100 ms is still counted.
        while (sampleTime < 100) {
            sampleIndex--;
            if (sampleIndex == -1) {
                if (wrapped) {
                    sampleIndex = 9;
                    // Cleared so the backward walk visits each slot at most once.
                    wrapped = false;
                } else break;
            }
            vx += sampleX[sampleIndex];
            vy += sampleY[sampleIndex];
            sampleTime += sampleDt[sampleIndex];
        }

        // convert to movement per second
        velocityX = vx * 1000 / sampleTime;
        velocityY = vy * 1000 / sampleTime;
        pending = false;
    }

    public final void setVelocityX(float x) {
        // Vertical velocity is cleared, so the fling moves along x only.
        velocityX = x;
        velocityY = 0;
    }

}
