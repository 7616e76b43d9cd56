/*
 * Keeps rolling traffic counters as ring buffers of shorts indexed by direction, plus four plain
 * int totals, and serializes them all through Flattenable. Event methods add to the matching
 * buffers and bump a total. reset calls advance or rotate on every buffer except queueA, and
 * resetCounts clears only the forward and entry totals.
 */
package com.quavezo.robotic.route.counters;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ringbuffer.ShortRingBuffer;

public class RouteCounters implements Flattenable {
    public static final Schema SCHEMA = new RouteCountersType(RouteCounters.class);
    /**
     * The usage buffers have 14 entries, so addUsage takes dir 0 to 13; dirCounts and dirBacks
     * have 7, so enter and leave take 0 to 6.
     */
    public ShortRingBuffer[] forwardUse = ShortRingBuffer.newArray(14);
    public ShortRingBuffer[] backwardUse = ShortRingBuffer.newArray(14);
    public ShortRingBuffer[] totalUse = ShortRingBuffer.newArray(14);
    public ShortRingBuffer[] dirCounts = ShortRingBuffer.newArray(7);
    public ShortRingBuffer[] dirBacks = ShortRingBuffer.newArray(7);
    public ShortRingBuffer cellCounts = new ShortRingBuffer(240);
    private ShortRingBuffer queueA = new ShortRingBuffer(50);
    private ShortRingBuffer queueB = new ShortRingBuffer(50);
    private int forwardCount;
    private int entryCount;
    private int exitCount;
    private int stepCount;

    public final void reset() {
        int i;
        // forwardUse, backwardUse, dirBacks and queueB are advanced while totalUse, dirCounts and
        // cellCounts are rotated; the int totals are left alone.
        for (i = 0; i < 14; ++i) {
            this.forwardUse[i].advance();
            this.backwardUse[i].advance();
            this.totalUse[i].rotate();
        }
        for (i = 0; i < 7; ++i) {
            this.dirCounts[i].rotate();
            this.dirBacks[i].advance();
        }
        this.cellCounts.rotate();
        this.queueB.advance();
    }
    
    public final int getSingleCount() {
        return this.dirCounts[1].peek(0);
    }
    
    public final void enter(byte dir) {
        this.dirCounts[dir].add(1);
        ++this.entryCount;
    }
    
    public final void leave(byte dir) {
        this.dirCounts[dir].add(-1);
        // Each leave also adds one to queueB, besides undoing enter's count for that direction.
        this.queueB.add(1);
        ++this.exitCount;
    }
    
    public final void increaseTotal() {
        this.cellCounts.add(1);
        ++this.forwardCount;
    }
    
    public final void decreaseTotal() {
        // forwardCount is not lowered here, so it counts every increase since the last
        // resetCounts.
        this.cellCounts.add(-1);
    }
    
    public final void incrementSteps() {
        ++this.stepCount;
    }
    
    public final void addUsage(byte dir, int value) {
        // A positive value goes to forwardUse; a zero or negative value goes to backwardUse
        // negated, while totalUse gets the signed value. For example, addUsage(3, -5) adds 5 to
        // backwardUse[3] and -5 to totalUse[3].
        if (value > 0)
        {
            this.forwardUse[dir].add(value);
        }
        else
        {
            backwardUse[dir].add(-value);
        }
        this.totalUse[dir].add(value);
    }
    
    public final int getEntries() {
        return this.entryCount;
    }
    
    public final int getForwards() {
        return this.forwardCount;
    }
    
    public final int getSteps() {
        return this.stepCount;
    }
    
    public final void resetCounts() {
        // exitCount and stepCount survive this reset.
        this.forwardCount = 0;
        this.entryCount = 0;
    }

    @Override
    public final void write(ObjectWriter output) throws IOException {
        // read must mirror this order exactly: eight buffer objects, then the four ints.
        output.writeObject(forwardUse);
        output.writeObject(backwardUse);
        output.writeObject(totalUse);
        output.writeObject(dirCounts);
        output.writeObject(dirBacks);
        output.writeObject(cellCounts);
        output.writeObject(queueA);
        output.writeObject(queueB);
        output.writeInt(forwardCount);
        output.writeInt(entryCount);
        output.writeInt(exitCount);
        output.writeInt(stepCount);
    }

    @Override
    public final void read(ObjectReader input, int version) throws IOException {
        // The version argument is not consulted; each field is replaced by whatever the stream
        // holds.
        forwardUse = (ShortRingBuffer[]) input.readObject(ShortRingBuffer[].class);
        backwardUse = (ShortRingBuffer[]) input.readObject(ShortRingBuffer[].class);
        totalUse = (ShortRingBuffer[]) input.readObject(ShortRingBuffer[].class);
        dirCounts = (ShortRingBuffer[]) input.readObject(ShortRingBuffer[].class);
        dirBacks = (ShortRingBuffer[]) input.readObject(ShortRingBuffer[].class);
        cellCounts = (ShortRingBuffer) input.readObject(ShortRingBuffer.class);
        queueA = (ShortRingBuffer) input.readObject(ShortRingBuffer.class);
        queueB = (ShortRingBuffer) input.readObject(ShortRingBuffer.class);
        forwardCount = input.input.readInt();
        entryCount = input.input.readInt();
        exitCount = input.input.readInt();
        stepCount = input.input.readInt();
    }
}
