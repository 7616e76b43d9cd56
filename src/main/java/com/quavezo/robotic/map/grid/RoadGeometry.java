/*
 * Direction and position helpers for roads: four-way direction stepping and bit conversion, corner
 * offsets within a tile, and a direction code between two packed grid positions.
 */
package com.quavezo.robotic.map.grid;

import pka.android.core.direction.Direction8;

public final class RoadGeometry {

    public static final byte[] dirMasks = { 6, 4, 12, 8, 9, 1, 3, 2 };
    /**
     * Indexes 0–3 give tile corners as fractions of the tile size and index 4 gives the centre;
     * offsetY shares these indexes.
     */
    public static float[] offsetX = { 0.75f, 0.75f, 0.25f, 0.25f, 0.5f };
    public static float[] offsetY = { 0.25f, 0.75f, 0.75f, 0.25f, 0.5f };
    
    public static byte rotateRight(byte dir) {
        return (byte) ((dir + 1) % 4);
    }
    
    /** The sub-tile (corner) of the neighbour in a direction that borders this tile's corner of the same index. */
    public static byte entrySubTile(byte dir) {
        return (byte) ((dir + 1) % 4);
    }
    
    /**
     * Directions 0–3 become the bits 1, 2, 4 and 8; -1 becomes 0, and 4 and 5 become the fixed
     * values 31 and 32.
     */
    public static byte bitOfDir(byte dir) {
        switch (dir) {
            case -1:
                return (byte) 0; 
            case 4:
                return (byte) 31; 
            case 5:
                return (byte) 32; 
            default:
                return (byte) (1 << dir);
        }
    }
    
    public static boolean isSameOrAdjacent(byte dirFrom, byte dirTo) {
        return (dirFrom == dirTo) || (((dirFrom + 1) % 4) == dirTo);
    }
    
    public static boolean isBitSet(byte dir) {
        // True for directions 0 to 4; -1 shifts to bit 31 and gives false.
        return (1 << dir & 0x1F) != 0;
    }
    
    public static byte angleCode(int posFrom, byte dirOut, int posTo, byte dirIn) {
        byte code;
        // Equal positions take a direction from a table on dirOut and dirIn and double it: dirOut
        // 0 with dirIn 2 gives 5, so the code is 10.
        if (posFrom == posTo) {
            byte dir;
            if (posFrom == posTo) {
                switch (dirOut) {
                    case 0:
                        dir = (byte) ((dirIn + 3) % 8);
                        break;
                    case 1:
                        dir = (byte) ((dirIn + 4) % 8);
                        break;
                    case 2:
                        dir = (byte) ((dirIn + 1) % 4);
                        break;
                    case 3:
                        dir = (byte) (dirIn % 4 + 2);
                        break;
                    default:
                        dir = 0;
                        break;
                }
            } else {
                dir = Direction8.directionOf(posFrom, posTo);
            }
            code = (byte) (dir << 1);
        } else {
            // positions pack x in the low 16 bits and y in the high 16 bits
            double x2 = (short) posFrom, y2 = posFrom >> 16;
            double x1 = (short) posTo, y1 = posTo >> 16;
            // With the x difference first, the angle runs from the positive y axis toward positive
            // x. It is rounded to 16 sectors of 22.5 degrees and mapped to 0–15: a target up in y
            // gives sector 0 and code 8, one at +x gives sector 4 and code 4, and one at −x gives
            // sector −4 and code 12.
            double angle = Math.atan2(x1 - x2, y1 - y2);
            double halfTurns = angle / 3.1415926535897931;
            int rounded = (int) Math.round(halfTurns * 8);
            byte sector = (byte) rounded;
            code = (byte) ((0x18 - sector) % 0x10);
        }
        return code;
    }
}
