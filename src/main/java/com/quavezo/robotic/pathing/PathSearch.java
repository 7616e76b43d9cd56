/*
 * Converts between screen pixels and packed grid positions for a rotated view of a TileGrid; a
 * packed int holds x in its low 16 bits, read as a short, and y in the bits above. findPath finds
 * the cell under a pixel point by comparing it with corner y positions derived from the grid, and
 * buildRows lists the runs of cells inside a screen rectangle as PartRow spans. Directions given
 * to neighborAt are turned by the inherited orientation, so one set of step rules serves all four
 * rotations, and -268435457 stands for no cell. setGrid must run before lookups, which read grid,
 * width and height.
 */
package com.quavezo.robotic.pathing;

import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.grid.RotatedGrid;

import app.command.GameUtil;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;
import pka.android.core.util.Rect;

public final class PathSearch extends RotatedGrid {

    /**
     * Package-visible so PathDrawer can read bump masks from it.
     */
    TileGrid grid;

    public PathSearch() {
    }

    public PathSearch(TileGrid tileGrid) {
        this.setGrid(tileGrid);
    }

    public final void setGrid(TileGrid g2) {
        this.grid = g2;
        this.width = g2.width;
        this.height = g2.height;
    }

    /**
     * Pixel y of a corner, from toPixelY given the packed x, the packed y and the grid's move cost
     * there; indexAt does the same using the tile at that spot.
     */
    private int entryAt(int pos) {
        return this.toPixelY((short) pos, pos >> 16, this.grid.getMoveCost(pos));
    }

    private int indexAt(int px, int py) {
        return this.toScreenY(px, py, this.grid.getTileByXY(px, py));
    }

    public final int cellAt(int pos) {
        return this.indexAt((short) pos, pos >> 16);
    }

    /**
     * Starts at cellIndex's guess and keeps the pixel offset from that cell's x. It steps in
     * rotated direction 4 while the direction 3 corner is not above py at that offset; a final
     * test against the direction 1 corner may move one step in direction 7, then a per-orientation
     * packed shift is applied and validated.
     */
    public final int findPath(int px, int py) {
        int result;
        int pos = this.cellIndex(px, py);
        int offsetX = px - this.toPixelX((short) pos, pos >> 16);
        while (this.isInShiftedBounds(pos)) {
            int baseY = entryAt(pos);
            int t2 = this.neighborAt(pos, (byte) 3);
            if (!this.isInShiftedBounds(t2)) break;
            // Compares py with the y interpolated over 48 pixels at offsetX, multiplied out so no
            // division is needed.
            if ((this.entryAt(t2) - baseY) * offsetX > (py - baseY) * 48) break;
            pos = this.neighborAt(pos, (byte) 4);
        }
        if (this.isInShiftedBounds(pos) && this.isInShiftedBounds(this.neighborAt(pos, (byte) 1))) {
            int t3 = entryAt(this.neighborAt(pos, (byte) 1));
            int h1 = entryAt(pos) - t3;
            if (offsetX * h1 + (py - t3) * 48 < h1 * 48) {
                pos = this.neighborAt(pos, (byte) 7);
            }
            switch (this.orientation) {
                case 0: {
                    result = this.validated(pos);
                    break;
                }
                case 1: {
                    result = this.validated(GameUtil.addPacked(pos, -1, 0));
                    break;
                }
                case 2: {
                    result = this.validated(GameUtil.addPacked(pos, -1, -1));
                    break;
                }
                case 3: {
                    result = this.validated(GameUtil.addPacked(pos, 0, -1));
                    break;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        } else {
            result = -268435457;
        }
        return result;
    }

    private int neighborAt(int pos, byte rawDir) {
        int result;
        byte dir = this.wrapDirection(rawDir);
        // With orientation 0, rawDir 3 wraps to 4 and steps y + 1; with orientation 1 it wraps to
        // 6 and steps x - 1. Even directions move along one axis, odd ones diagonally.
        switch (dir) {
            case 0: {
                result = GameUtil.addHighHalf(pos, -1);
                break;
            }
            case 1: {
                result = GameUtil.addPacked(pos, 1, -1);
                break;
            }
            case 2: {
                result = GameUtil.addLowHalf(pos, 1);
                break;
            }
            case 3: {
                result = GameUtil.addPacked(pos, 1, 1);
                break;
            }
            case 4: {
                result = GameUtil.addHighHalf(pos, 1);
                break;
            }
            case 5: {
                result = GameUtil.addPacked(pos, -1, 1);
                break;
            }
            case 6: {
                result = GameUtil.addLowHalf(pos, -1);
                break;
            }
            case 7: {
                result = GameUtil.addPacked(pos, -1, -1);
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        return result;
    }

    private byte wrapDirection(byte dir) {
        return (byte) ((dir + 1 + this.orientation * 2) % 8);
    }

    private boolean isInBounds(int loc) {
        return GameUtil.inBounds(loc, this.width, this.height);
    }

    private boolean isInShiftedBounds(int loc) {
        // One extra column and row, so positions one past the far edge still count.
        return GameUtil.inBounds(loc, this.width + 1, this.height + 1);
    }

    // -268435457 marks a cell outside the grid
    private int validated(int loc) {
        return !this.isInBounds(loc) ? -268435457 : loc;
    }

    /**
     * Returns the number of rows written and sets stor[count].start to the invalid marker, so stor
     * needs at least count + 1 entries. For left 100 and top 200 the normal region starts at 52,
     * 168, the wide retry region at 4, 72, and the first cell is looked up at 52, 38.
     */
    public final int buildRows(Rect area, PartRow[] stor) {
        int out = 0;
        int sx = area.left - 48;
        int sy = area.top - 32;
        int ssx = sx - 48;
        int ssy = area.top - 128;
        int dx = area.right + 48;
        int dy = area.bottom + 64;
        int start = this.cellIndex(sx, sy - 130);
        byte dir = (byte) ((this.orientation + 3) % 4);
        int addr = Direction.NEIGHBOR_OFFSETS[dir];
        // px, py step along a row and side, hours step to the next row, both from rotated
        // directions.
        byte px = Direction8.DELTA_X[this.wrapDirection((byte) 1)];
        byte py = Direction8.DELTA_Y[this.wrapDirection((byte) 1)];
        byte side = Direction8.DELTA_X[this.wrapDirection((byte) 4)];
        byte hours = Direction8.DELTA_Y[this.wrapDirection((byte) 4)];
        int maxLimit = dy + 8192;
        while (this.unpackScreenY(start, (byte) 10) < maxLimit) {
            int next;
            int s = start;
            while (!(this.isInBounds(s) && this.inRegion((short) s, s >> 16, sx, sy, dx, dy)) && this.unpackPixelX(s) < dx) {
                s = GameUtil.addPacked(s, px, py);
            }
            int e = s + addr;
            int e2 = -268435457;
            while (this.isInBounds(s) && this.inRegion((short) s, s >> 16, sx, sy, dx, dy)) {
                next = GameUtil.addPacked(s, px, py);
                e2 = s;
                s = next;
            }
            if (e2 != -268435457) {
                PartRow row = stor[out];
                ++out;
                row.setup(dir, e2, e, false);
            } else {
                // retry with a larger margin to the left and top
                int wideStart = start;
                while (!(this.isInBounds(wideStart) && this.inRegion((short) wideStart, wideStart >> 16, ssx, ssy, dx, dy)) && this.unpackPixelX(wideStart) < dx) {
                    wideStart = GameUtil.addPacked(wideStart, px, py);
                }
                s = wideStart;
                while (this.isInBounds(s) && this.inRegion((short) s, s >> 16, ssx, ssy, dx, dy)) {
                    next = GameUtil.addPacked(s, px, py);
                    e2 = s;
                    s = next;
                }
                // If even the wide margins find no cell, scanning stops once rows exist; before
                // the first row it moves on to the next start.
                if (e2 == -268435457) {
                    if (out != 0) break;
                    start = GameUtil.addPacked(start, side, hours);
                    continue;
                }
                PartRow row = stor[out];
                ++out;
                row.setup(dir, e2, wideStart, true);
            }
            start = GameUtil.addPacked(start, side, hours);
        }
        stor[out].start = -268435457;
        return out;
    }

    /**
     * Inclusive test of the adjusted pixel x and tile-based y against the rectangle.
     */
    private boolean inRegion(int idx, int gx, int xa, int ya, int xb, int yb) {
        int xc = this.adjustPixelX(idx, gx);
        int yc = this.indexAt(idx, gx);
        return xc >= xa && yc >= ya && xc <= xb && yc <= yb;
    }

}
