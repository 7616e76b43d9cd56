package com.quavezo.robotic.pattern;

import app.command.GameUtil;

import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;

public final class NeighborMask {
    private static int center;

    // Bit mask over a 5x5 window around the center: the neighbours of the center and of every
    // direction set in the rotated mask, without the center itself and the cell in front of dir.
    public static int computeMask(byte mask, byte dir) {
        byte rotated = GameUtil.rotateByte(mask, dir * 2);
        int result = 0;

        // d == -1 stands for the center, so its own ring is always added, whatever the mask.
        for (byte d = -1; d < 8; ++d) {
            if (d == -1 || (1 << d & rotated) != 0) {
                final int base = d == -1 ? center : center + Direction8.NEIGHBOR_OFFSETS[d];

                for (byte k = 0; k < 8; ++k) {
                    final int pos = Direction8.NEIGHBOR_OFFSETS[k] + base;
                    if (pos != center) {
                        // Bit indices run 0..24 for the 5x5 window, which fits in an int.
                        result |= 1 << GameUtil.linearIndex(pos, 5);
                    }
                }
            }
        }

        return ~(1 << GameUtil.linearIndex(center + Direction.NEIGHBOR_OFFSETS[dir], 5)) & result;
    }

    static {
        // Center is cell (2,2), so offsets up to two cells away stay inside the 5x5 window.
        center = GameUtil.packHalves(2, 2);
    }
}
