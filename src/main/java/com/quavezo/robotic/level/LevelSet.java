/*
 * Wraps the level array read from the level data, with static helpers for the flag test, the
 * localized prefix label and a layout of levels in groups of three.
 */
package com.quavezo.robotic.level;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;

import java.io.IOException;

public class LevelSet implements pka.io.Flattenable {
    /**
     * Empty when resources are not set yet, so Level.read then yields a bare colon.
     */
    static final String label = AppUtil.resources != null? AppUtil.resources.getString(R.string.level) : "";
    public static final pka.io.Schema descriptor = new LevelSetType(LevelSet.class);
    private Level[] levels;

    public static boolean hasFlag(int i) {
        // True only for i of 0, 1, 2, 3 or 6, the bits set in 0x4F.
        return (0x4F & 1<<i) != 0;
    }

    public static int toStaggeredIndex(int index) {
        int n = index / 3;
        // Row 0 stays, rows 1 and 2 map to row 1, and rows 3 and 4 map to row 2; e.g. 7 is in row
        // 2 and gives 3*1 + 1 = 4.
        return 3 * (n == 0? 0 : (n+1)/2) + index%3;
    }

    public final int size() {
        return levels.length;
    }

    public final Level get(int i) {
        return levels[i];
    }

    /**
     * Only an index ending a group of three jumps groups, e.g. index 2 gives 3 or 6 and index 5
     * gives 9 or 12. Other indices step to index+1 in direction 0 only. Directions above 1 and
     * targets past the end give -1.
     */
    public final int getNeighbor(int listIndex, int direction) {
        int result = -1;
        if (direction <= 1) {
            int pos = listIndex%3 == 2? listIndex/3 : -1;
            if (pos != -1) {
                if (pos%2 == 0) {
                    pos = direction == 0? 3*(pos+1) : 3*(pos+2);
                } else {
                    pos = direction == 0? 3*(pos+2) : 3*(pos+3);
                }
            } else {
                pos = direction == 0? listIndex+1 : -1;
            }
            if (pos < levels.length) {
                result = pos;
            }
        }
        return result;
    }

    @Override
    public final void write(pka.io.data.ObjectWriter objectWriter) throws IOException {
        objectWriter.writeFlattenableArray(levels, Level.class);
    }

    @Override
    public final void read(pka.io.data.ObjectReader objectReader, int i) throws IOException {
        levels = (Level[])objectReader.readArray(Level.descriptor);
    }
}
