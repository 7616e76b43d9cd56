/*
 * Accumulates per-segment frame timings: each mark(i) charges the time since the previous mark, of
 * any index, to segment i. Index 0 starts a frame; it counts the frame and, once the window has
 * elapsed, publishes per-frame averages and maxima, resets the sums, and sets rate to frames per
 * second. toString reports only published values.
 */
package pka.android.timing;

import android.os.SystemClock;

import pka.text.TextBuilder;
import pka.util.array.IndexFinder;

/**
 * A profiler which measures several timed segments, which correspond to
 * segment-markers. This way, timing data can tell what parts of code take how
 * long for an average single frame.
 * 
 */
public final class SegmentProfiler {
    private int frameCount;
    private String[] labels;
    private int[] sums;
    private int[] maxes;
    private int[] lastMaxes;
    private float[] lastAverages;
    
    private long lastTick;

    public float rate;
    
    private long windowStart;
	private int windowMillis=2000;

    public SegmentProfiler(final String[] labels) {
        this(labels.length);
        // The label count sets the segment count, so labels needs one entry per segment.
        this.labels = (String[]) IndexFinder.copyOf(labels);
    }

    public SegmentProfiler() {
        // Without labels, eight segments are tracked and toString names them s0 to s7.
        this(8);
    }

    private SegmentProfiler(int length) {
        sums = new int[length];
        maxes = new int[length];
        lastMaxes = new int[length];
        lastAverages = new float[length];
    }

    public final void mark(int index) {
    	long now = SystemClock.uptimeMillis();
    	
    	// confine sample window to windowMillis, if it isn't zero
        if (index == 0) {
            if (windowStart == 0)
                windowStart = now;
            
            frameCount++;
            
            // A windowMillis of 0 disables windowing, so nothing is ever published.
            if (windowMillis != 0 && (now - windowStart) >= windowMillis) {
                long nndx = SystemClock.uptimeMillis();
                
                for (int i = 0; i < sums.length; i++) {
                    // Example: 1500 ms summed over 60 frames gives a 25 ms average.
                    lastAverages[i] = sums[i] / ((float) frameCount);
                    lastMaxes[i] = maxes[i];

                    sums[i] = maxes[i] = 0;
                }
                
                // Example: 60 frames over 2000 ms gives a rate of 30.
                rate = (frameCount*1000f)/(nndx-windowStart);
                
                frameCount = 0;
                windowStart = nndx;
            }
        }
        
        // The very first mark only records the tick, as there is no earlier time to measure from.
        if (lastTick != 0) {
            int dt = (int) (now - lastTick);
            sums[index] += dt;
            if (dt > maxes[index]) maxes[index] = dt;
        }
        lastTick = now;
    }

    @Override
    public final String toString() {
        TextBuilder sb = new TextBuilder();

        for (int i = 0; i < sums.length; i++) {
            final boolean lbl = labels == null;
            if (lbl) {
                sb.appendChar('s');
                sb.appendInt(i);
            }
            else sb.appendString(labels[i]);
            sb.appendChar(':');
            sb.appendInt((int) lastAverages[i]);
            sb.appendString(" (mx:");
            sb.appendInt(lastMaxes[i]);
            sb.appendString(") ");
        }
        sb.appendString("(sum:");
        float sum = 0;
        // Totals start at index 1, leaving out segment 0.
        for (int i = 1; i < lastAverages.length; i++) sum += lastAverages[i];
        sb.appendInt((int) sum);
        sb.appendString(" mx:");
        sum = 0;
        for (int i = 1; i < lastMaxes.length; i++) sum += lastMaxes[i];
        sb.appendInt((int) sum);
        sb.appendString(") ");

        return sb.toString();
    }
}
