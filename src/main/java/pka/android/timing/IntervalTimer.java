package pka.android.timing;

import android.os.SystemClock;

/**
 * Measure for how long an operation takes in average. Each start() to end() is
 * taken as a sample. When reset() is called, the previous values can be
 * dumped as one final String via toString().
 * 
 */
public class IntervalTimer {

    private long startTime;
    private int count;
    private int minTime, maxTime;

    private int totalTime;

    // previous values, report values.
    // they are lazily updated upon reset()
    private float lastAverage;
    private int lastMin, lastMax, lastCount;

    public IntervalTimer() {
        // init min/max correctly
        reset();
    }

    public final void start() {
        // Calls must alternate start and stop; a startTime of zero means idle.
        assert startTime == 0;
        startTime = SystemClock.uptimeMillis();
    }

    public final void stop() {
        // Milliseconds, truncated to int.
        int delta = (int) (SystemClock.uptimeMillis() - startTime);
        count++;
        totalTime += delta;

        if (delta < minTime) minTime = delta;
        if (delta > maxTime) maxTime = delta;

        // reset start
        startTime = 0;
    }

    /**
     * Lazy recalculation of avg/min/max -values. This means toString can be
     * called multiple times per interval (values persist).
     */
    public final void reset() {
        // An empty interval reports zeros instead of dividing by zero.
        if (count != 0) {
            lastAverage = (float) totalTime / count;
            lastMin = minTime;
            lastMax = maxTime;
            lastCount = count;
        } else {
            lastAverage = 0;
            lastMin = lastMax = lastCount = 0;
        }

        count = 0;
        // MAX_VALUE, so the first sample always becomes the minimum.
        minTime = Integer.MAX_VALUE;
        maxTime = totalTime = 0;
    }

    @Override
    public String toString() {
        // Example: samples 10, 15 and 20 print "15.0 [10-20] ms [x3]".
        return String.format("%.1f [%d-%d] ms [x%d]", lastAverage, lastMin, lastMax, lastCount);
    }
}
