/*
 * Holds one row of grid cells as a start/end span of packed positions, plus extended ends that run
 * past the span over cells that GameEngine's buildings report as occupied. createRows preallocates
 * instances that setup then refills from a direction and two positions, and isInvalid detects the
 * -268435457 start that ends a filled array.
 */
package com.quavezo.robotic.pathing;

import app.command.GameUtil;
import com.quavezo.robotic.agent.GameEngine;
import pka.android.core.direction.Direction;

public final class PartRow {
    public int start;
    public int end;
    public int extendedStart;
    public int extendedEnd;
    public boolean straight;
    private byte direction;

    public static PartRow[] createRows(int capacity) {
        PartRow[] arr = new PartRow[capacity];
        int i = 0;
        while (i < arr.length) {
            arr[i] = new PartRow();
            ++i;
        }
        return arr;
    }

    /**
     * In straight mode the span collapses to e, the backward probe is skipped so extendedStart
     * stays s, and up to four forward steps are allowed; otherwise up to three steps back and two
     * forward.
     */
    public final void setup(byte d, int s, int e, boolean any) {
        this.direction = d;
        this.straight = any;
        int n1 = 0;
        int n2 = 0;
        if (any) {
            this.start = e;
            this.end = e;
            n2 = 4;
        } else {
            this.start = s;
            this.end = e;
            n1 = 3;
            n2 = 2;
        }
        int adv = Direction.NEIGHBOR_OFFSETS[d];
        int rev = Direction.NEIGHBOR_OFFSETS[(d + 2) % 4];
        int cur = s;
        int i = 0;
        while (i < n1) {
            if (!GameEngine.instance.buildings.containsPacked(cur + rev)) break;
            cur += rev;
            ++i;
        }
        this.extendedStart = cur;
        cur = e;
        i = 0;
        while (i < n2) {
            // The backward probe tests the cell it would step onto, but this one tests the current
            // cell first, so extendedEnd is the first unoccupied cell reached or e plus n2 steps.
            if (!GameEngine.instance.buildings.containsPacked(cur)) break;
            cur += adv;
            ++i;
        }
        this.extendedEnd = cur;
    }

    public final boolean isInvalid() {
        return this.start == -268435457;
    }

    public final int getStep() {
        return Direction.NEIGHBOR_OFFSETS[this.direction];
    }

    @Override
    public final String toString() {
        return "PartRow:" + GameUtil.coordToString(this.start) + " -> " + GameUtil.coordToString(this.end) + "  ext:" + GameUtil.coordToString(this.extendedStart) + " -> " + GameUtil.coordToString(this.extendedEnd) + "  (stra=" + this.straight + ")";
    }
}
