/*
 * Traces a road over grid cells by asking a PathSink for each cell's direction bits until the sink
 * reports a destination, then replays that road into the sink. followRoad or resolveCrossing
 * stores an anchor cell together with the direction pointing back along the road. startWalk and
 * nextStep walk from that anchor toward the far end, and the write methods, skipToEnd and walkTo
 * consume that walk, so an anchor must be set first.
 */
package com.quavezo.robotic.road.walk.follow;

import app.command.GameUtil;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.SelectionListener;
import com.quavezo.robotic.road.walk.PathSink;

import pka.android.core.direction.Direction;

public class RoadFollower {

    /**
     * Each guard below throws only when assertions are enabled for this class.
     */
    private static boolean assertionsOff;
    private PathSink sink;
    private int cell;
    private byte dir = -1;
    /**
     * Cursor of the current walk: the cell reached, the side it was entered from, and the bit
     * index of the next move, or -1 when none remains.
     */
    private int walkCell;
    private byte walkDir;
    private byte walkNext;
    private int stepCount;

    static {
        assertionsOff = !RoadFollower.class.desiredAssertionStatus();
    }

    public RoadFollower(PathSink sink) {
        if (!assertionsOff && sink == null) {
            throw new AssertionError();
        }
        this.sink = sink;
    }

    // -268435457 marks an unset position, -1 an unset direction
    private RoadFollower reset() {
        this.cell = -268435457;
        this.dir = -1;
        return this;
    }

    public final RoadFollower setRoad(int pos, byte dir) {
        if (!assertionsOff && dir < 0) {
            throw new AssertionError();
        }
        cell = pos;
        this.dir = dir;
        return this;
    }

    // Returns the number of steps, or -1 on a dead end or loop
    public final int followRoad(int pos, byte dir) {
        // It also returns -1 after 500 steps, warning from step 481 on. On success the destination
        // and the side it was entered from become the stored road, and a start that is already a
        // destination returns 0.
        int cell = pos;
        int steps = 0;
        while (!this.sink.isDestination(cell)) {
            byte bit = GameUtil.keepSingleBit(this.sink.getCode(cell), dir);
            if (!assertionsOff
                    && (byte) Integer.bitCount(bit) != 1) {
                throw new AssertionError("" + bit);
            }

            byte index = GameUtil.lowestSetBit(bit);
            if (index == -1) {
                reset();
                return -1;
            }
            cell += Direction.NEIGHBOR_OFFSETS[index];
            if (pos == cell) {
                reset();
                return -1;
            }
            // The next cell is entered through the side opposite the move, and that side becomes
            // the incoming direction.
            dir = Direction.opposite(index);
            if (steps > 480) {
                AppUtil.logWarning("followRoad() endless  " + GameUtil.coordToString(cell));
            }
            if (steps++ >= 500) {
                if (!assertionsOff) {
                    throw new AssertionError("Endless loop?");
                }
                reset();
                return -1;
            }
        }
        setRoad(cell, dir);
        return steps;
    }

    public final boolean resolveCrossing(int cell) {
        boolean ret = false;

        byte bit = sink.getCode(cell);
        if ((byte) Integer.bitCount(bit) != 2) {
            reset();
        } else {
            int steps0 = followRoad(cell, GameUtil.nthSetBit(bit, 0));
            int steps1 = followRoad(cell, GameUtil.nthSetBit(bit, 1));
            // Both branches run before checking, so the reset also clears a road stored by the
            // second call when only the first failed.
            if (steps0 == -1
                    || steps1 == -1) {
                reset();
            } else {
                // The stored road is now branch 1's end, so a shorter branch 0 is followed again:
                // steps0 of 3 and steps1 of 7 refollow branch 0, while equal counts keep branch 1.
                if (steps1 > steps0) {
                    followRoad(cell, GameUtil.nthSetBit(bit, 0));
                }
                ret = true;
            }
        }
        return ret;
    }

    public final boolean isSet() {
        return this.cell != -268435457;
    }

    @Override
    public String toString() {
        return GameUtil.coordToString(this.cell) + "[" + this.dir + "]";
    }

    private int startWalk() {
        if (!assertionsOff && !isSet()) {
            throw new AssertionError("Try to iterate over unset road");
        }
        walkCell = cell;
        walkNext = this.dir;
        walkDir = -1;
        stepCount = 0;
        return walkCell;
    }

    private int nextStep() {
        int ret = -268435457;
        if (!assertionsOff && !isSet()) {
            throw new AssertionError();
        }

        // Reaching a destination ends the walk without returning that cell. A cell with no onward
        // bit is still returned, and the following call ends the walk. stepCount advances only
        // while assertions are enabled.
        if (walkNext != -1) {
            walkCell += Direction.NEIGHBOR_OFFSETS[walkNext];
            walkDir = Direction.opposite(walkNext);
            if (sink.isDestination(walkCell)) {
                walkNext = -1;
            } else {
                byte bit = sink.getCode(walkCell);
                byte singleBit = GameUtil.keepSingleBit(bit, walkDir);
                walkNext = GameUtil.lowestSetBit(singleBit);
                if (!assertionsOff && stepCount++ >= 10000) {
                    throw new AssertionError("Endless loop?");
                }
                ret = walkCell;
            }
        }

        return ret;
    }

    public final void writeForward() {
        if (!assertionsOff && !this.isSet()) {
            throw new AssertionError();
        }
        this.startWalk();
        int last = -268435457;
        while (true) {
            int next = this.nextStep();
            if (next == -268435457) {
                break;
            }
            last = next;
            // Steps are reported for each cell between the two ends, before begin. With no such
            // cells, last stays unset and is passed to mark as is.
            this.sink.step(last, this.walkDir);

        }
        sink.begin();
        this.sink.mark(this.cell);
        sink.mark(last);
        this.sink.end();
    }

    public final void writeIfBuffered() {
        if (!assertionsOff && !this.isSet()) {
            throw new AssertionError();
        }

        this.startWalk();
        int last = -268435457;
        while (true) {
            int next = this.nextStep();
            if (next == -268435457) {
                break;
            }
            last = next;
            this.sink.step(last, (byte) -1);

        }
        // A buffered sink gets the two marks without begin and end around them.
        boolean buffered = this.sink.isBuffered();
        if (!buffered) {
            this.sink.begin();
        }
        sink.mark(cell);
        sink.mark(last);
        if (!buffered) {
            sink.end();
        }
    }

    public final void writeReverse() {
        this.startWalk();
        int last = -268435457;
        while (true) {
            int next = this.nextStep();
            if (next == -268435457) {
                break;
            }
            last = next;
            this.sink.step(last, (byte) -2);
        }

        sink.begin();
        sink.mark(cell);
        sink.mark(last);
        sink.end();
    }

    public final void skipToEnd() {
        this.startWalk();
        while (true) {
            int next = this.nextStep();
            if (next == -268435457) {
                break;
            }
        }
        // The walk's last cell, which is the destination when one was reached, becomes the anchor
        // together with the side it was entered from.
        this.cell = this.walkCell;
        this.dir = this.walkDir;
    }

    public final void walkTo(SelectionListener listener) {
        int currentNext, cell;
        currentNext = startWalk();
        if (currentNext != -268435457) {
            currentNext = nextStep();
            if (currentNext != -268435457) {
                // A cell reaches onSelected only once a further step exists, so walked cells A, B,
                // C report A and B. With no first step, onValueChanged gets the anchor instead.
                while (true) {
                    cell = nextStep();
                    if (cell == -268435457) {
                        break;
                    }

                    listener.onSelected(currentNext);
                    currentNext = cell;
                }
            } else {
                listener.onValueChanged(this.cell, this.dir);
            }
        }
    }
}
