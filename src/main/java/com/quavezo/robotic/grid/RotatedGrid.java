/*
 * Maps between grid cells and pixel positions under one of four orientations. A cell step is 48 px
 * horizontally and 32 px vertically, and each height level raises the point by 13 px. The forward
 * methods (toPixelX/toPixelY, then the adjusted adjustPixelX/toScreenY) and the inverse methods
 * (toCellX/toCellY/cellIndex) all read the same width, height and orientation fields, so those
 * fields must be set before any call. Direction values are rotated by the same orientation. A
 * static table built once per instance gives per-corner heights for each slope code.
 */
package com.quavezo.robotic.grid;

import app.command.GameUtil;

public class RotatedGrid {

    /**
     * Base values indexed by the same 0..4 slot as a table row; tableOffset subtracts the row
     * entry from these.
     */
    private short[] kicks = { -32, 0, 32, 0, 0 };

    private short[][] table;

    public int width;
    public int height;
    /**
     * Must be 0..3, because every orientation switch throws IllegalStateException for any other
     * value.
     */
    public byte orientation;

    public final short[] steps = { 0, 48, 0, -48, 0 };

    public RotatedGrid() {
        table = buildTable();
    }

    /**
     * Example for orientation 0: cell (2, 3) gives (2+3)*48 = 240.
     */
    public final int toPixelX(int x, int y) {
        switch (orientation) {
            case 0:
                return (x + y) * 48;
            case 1:
                return (-x + y + width) * 48;
            case 2:
                return (-x - y + width + height) * 48;
            case 3:
                return (x - y + height) * 48;
        }

        throw new IllegalStateException();
    }

    /**
     * Example for orientation 0 with width 10: cell (2, 3) at z 2 gives (-2+3+10)*32 - 2*13 = 352
     * - 26 = 326.
     */
    public final int toPixelY(int x, int y, byte z) {
        switch (orientation) {
            case 0:
                return ((-x + y + width) << 5) - z * 13;
            case 1:
                return ((-x - y + height + width) << 5) - z * 13;
            case 2:
                return ((x - y + height) << 5) - z * 13;
            case 3:
                return ((x + y) << 5) - z * 13;
        }

        throw new IllegalStateException();
    }

    /**
     * Decodes a packed cell: the low 16 bits, sign-extended, are x, and the bits above them, via
     * the arithmetic shift, are y.
     */
    public final int unpackPixelX(int packed) {
        return adjustPixelX((short) packed, packed >> 16);
    }

    /**
     * Adds a further 48 px in orientation 0 and subtracts 48 px in orientation 2; orientations 1
     * and 3 are unchanged.
     */
    public final int adjustPixelX(int x, int y) {
        switch (orientation) {
            case 0:
                return toPixelX(x, y) + 48;
            case 3:
                return toPixelX(x, y);
            case 2:
                return toPixelX(x, y) - 48;
            case 1:
                return toPixelX(x, y);
        }

        throw new IllegalStateException();
    }

    /**
     * Shifts by +32 px in orientation 3 and -32 px in orientation 1; orientations 0 and 2 are
     * unchanged.
     */
    public final int toScreenY(int x, int y, byte z) {
        switch (orientation) {
            case 0:
                return toPixelY(x, y, z);
            case 3:
                return toPixelY(x, y, z) + 32;
            case 2:
                return toPixelY(x, y, z);
            case 1:
                return toPixelY(x, y, z) - 32;
        }

        throw new IllegalStateException();
    }

    public final int unpackScreenY(int packed, byte level) {
        return toScreenY((short) packed, packed >> 16, level);
    }

    /**
     * Inverts toPixelX/toPixelY when z is 0. Example for orientation 0 with width 10: pixel (240,
     * 352) gives (5 - 11 + 10)/2 = 2. Integer division truncates toward zero, so pixels between
     * cell centres collapse onto one cell.
     */
    public final short toCellX(int x, int y) {
        switch (orientation) {
            case 0:
                return (short) ((x / 48 - y / 32 + width) / 2);
            case 1:
                return (short) ((-x / 48 - y / 32 + width * 2 + height) / 2);
            case 2:
                return (short) ((-x / 48 + y / 32 + width) / 2);
            case 3:
                return (short) ((x / 48 + y / 32 - height) / 2);
        }

        throw new IllegalStateException();
    }

    /**
     * With the same example, the result is (5 + 11 - 10)/2 = 3, which recovers cell (2, 3).
     */
    public final short toCellY(int x, int y) {
        switch (orientation) {
            case 0:
                return (short) ((x / 48 + y / 32 - width) / 2);
            case 1:
                return (short) ((x / 48 - y / 32 + height) / 2);
            case 2:
                return (short) ((-x / 48 - y / 32 + width + height * 2) / 2);
            case 3:
                return (short) ((-x / 48 + y / 32 + height) / 2);
        }

        throw new IllegalStateException();
    }

    /**
     * Rebuilds x from the 48-px column and the computed cell y, not from toCellX. For orientation
     * 0 the column equals x+y, so x is column minus y.
     */
    public final int cellIndex(int x, int y) {
        int x2 = x / 48;
        short y2 = toCellY(x, y);

        switch (orientation) {
            case 0:
                return GameUtil.pack(x2 - y2, y2);
            case 1:
                return GameUtil.pack(-x2 + y2 + width, y2);
            case 2:
                return GameUtil.pack(width + height - x2 - y2, y2);
            case 3:
                return GameUtil.pack(x2 + y2 - height, y2);
        }

        throw new IllegalStateException();
    }

    public final byte rotateDir(byte dir) {
        return GameUtil.rotateNibble(dir, orientation);
    }

    /**
     * Values below 0x10 rotate through GameUtil.rotateNibble. Values from 0x10 upward keep the
     * 0x10 flag and rotate their low two bits. Example: 0x10 at orientation 1 gives (16-1)%4 = 3,
     * so 0x13; the result stays within the table's rows 16..19.
     */
    public final byte rotateDirWrapped(byte dir) {
        return dir < 0x10 ? GameUtil.rotateNibble(dir, orientation) : (byte) (0x10 | ((dir - orientation) % 4));
    }

    public final byte rotateDir4(byte dir) {
        // Adding 4 keeps the operand non-negative for dir 0..3, so the result stays in 0..3.
        return (byte) ((dir - orientation + 4) % 4);
    }

    /**
     * Each orientation step moves the direction by 4 of 16. Example: dir 2 at orientation 1 gives
     * (2 - 4 + 16) % 16 = 14.
     */
    public final byte rotateDir16(byte dir) {
        return (byte) ((dir - (orientation << 2) + 16) % 16);
    }

    /**
     * dirIndex must be 0..4 to fit both kicks and a table row. Example at orientation 0: largeDir
     * 16 maps to row 16, whose entry 0 is 26, so the result is -32 - 26 = -58.
     */
    public final short tableOffset(int dirIndex, byte largeDir) {
        byte rotatedDir = rotateDirWrapped(largeDir);
        short metric = table[rotatedDir][dirIndex];
        return (short) (kicks[dirIndex] - metric);
    }

    /**
     * Mirrors or swaps u and v per orientation, then projects them to a packed pixel offset.
     * Example at orientation 0 with u 0.25, v 0.75, z 0: the swap gives u 0.75, v 0.25, so x = 0
     * and y = 0.5*32 = 16.
     */
    public final int rotateUv(float u, float v, float z) {
        switch (orientation) {
            case 1: {
                u = 1 - u;
                break;
            }

            case 2: {
                final float uu = 1 - u;
                final float vv = 1 - v;
                u = vv;
                v = uu;
                break;
            }

            case 3: {
                v = 1 - v;
                break;
            }

            // Orientation 0, and any value outside 1..3, swaps u and v.
            default: {
                final float uu = v;
                v = u;
                u = uu;
            }
        }

        // The int casts truncate toward zero before the values are narrowed to short.
        return GameUtil.pack((short) (int) ((v + u - 1) * 48), (short) (int) ((-v + u) * 32 - 13 * z));
    }

    // Entries 0..15: per-corner heights for each slope bitmask; 16..19: the four steep slopes.
    private static short[][] buildTable() {
        final short[][] table = new short[20][5];

        // Bits 0..3 of the mask each raise one corner to a height of 13.
        for (int i = 0; i < 16; i++) {
            final short[] entry = table[i];
            entry[0] = (i & 1) > 0 ? (short) 13 : 0;
            entry[1] = (i & 2) > 0 ? (short) 13 : 0;
            entry[2] = (i & 4) > 0 ? (short) 13 : 0;
            entry[3] = (i & 8) > 0 ? (short) 13 : 0;

            // Slot 4 is 6 for masks with two adjacent corners raised, and 13 for masks with three
            // or four corners raised. Masks with one corner raised, or the two opposite-corner
            // masks 5 and 10, leave slot 4 at 0.
            switch (i) {
                case 3:
                case 6:
                case 9:
                case 12: {
                    entry[4] = 6;
                    break;
                }

                case 7:
                case 11:
                case 13:
                case 14:
                case 15: {
                    entry[4] = 13;
                    break;
                }
            }
        }

        // Example: row 17 has idx 1, so corner 1 is 26, its neighbours 2 and 0 are 13, and the
        // opposite corner 3 is 0.
        for (int i = 16; i < 20; i++) {
            final short[] entry = table[i];
            final int idx = i - 16;
            entry[idx] = 26;
            entry[(idx + 1) % 4] = 13;
            entry[(idx + 2) % 4] = 0;
            entry[(idx + 3) % 4] = 13;
            entry[4] = 13;
        }

        return table;
    }

}
