/*
 * Holds a grid of packed int tiles, one per cell, plus a twelve-int header. Each tile's bit fields
 * hold a code and a corner minimum from buildFrom, a resource and its age, four flag bits, four
 * bump bits and one more bit. Writes go through setBits or setTileValue, which store only real
 * changes and then call the onTileChanged hook. Changing flags also recomputes the bump bits of
 * the cell and of its four orthogonal neighbours. Subclasses supply the per-position Tile and the
 * adjacency check used by canMove.
 */
package com.quavezo.robotic.map.grid;

import java.io.IOException;

import app.command.GameUtil;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.pattern.ShapeTables;
import pka.android.core.direction.Direction;
import pka.android.core.direction.Direction8;
import pka.util.array.IndexFinder;

public abstract class TileGrid extends GridSize {
    public static final pka.io.Schema descriptor = new TileGridType(TileGrid.class);
    /**
     * Row-major cell values, indexed width*y + x as getTileByXY shows.
     */
    public int[] tiles;
    /**
     * Replaced by the array that read loads, so its length afterwards follows the stream.
     */
    public int[] header = new int[12];

    /**
     * canEnter passes this Tile to CellBits.isFreeCellFor.
     */
    public abstract Tile getCell(int 位置);
    /**
     * canMove calls this one and two steps along the move, with the opposite direction.
     */
    public abstract boolean checkAdjacent(int 位置, byte b, byte b2);

    public TileGrid() {
    }

    public TileGrid(int width, int height, int[] cells) {
        super(width, height);
        tiles = cells;
    }

    /**
     * Replaces the size and the array without recomputing bump bits; refreshAll does that.
     */
    public void setData(int width, int height, int[] cells) {
        this.width = (short)width;
        this.height = (short)height;
        tiles = cells;
    }

    public final boolean hasTiles() {
        return tiles != null;
    }

    public final int[] getTiles() {
        return tiles;
    }

    public final int getTileValue(int i) {
        assert containsPacked(i) : GameUtil.coordToString(i);
        return tiles[GameUtil.linearIndex(i, width)];
    }

    /**
     * Writes and calls onTileChanged only when the value differs.
     */
    public final void setTileValue(int pos, int val) {
        assert containsPacked(pos) : GameUtil.coordToString(pos);
        int idx = GameUtil.linearIndex(pos, width);
        if (tiles[idx] != val) {
            tiles[idx] = val;
            onTileChanged(pos, val);
        }
    }

    /**
     * Replaces the bits at mask<<shift with val cut to mask, e.g. val 18 with mask 15 stores 2,
     * and calls onTileChanged only on a real change. Layout used in this class: 0-4 code, 5-8
     * corner minimum, 9-12 resource, 13-16 age, 17-20 flags, 21-24 bumps, 25 bump bit.
     */
    private void setBits(int pos, int val, int shift, int mask) {
        assert containsPacked(pos) : "Out of range: " + GameUtil.coordToString(pos);
        int idx = GameUtil.linearIndex(pos, width);
        int newVal = tiles[idx] & ~(mask << shift) | (val & mask) << shift;
        if (newVal != tiles[idx]) {
            tiles[idx] = newVal;
            onTileChanged(pos, newVal);
        }
    }

    /**
     * Empty hook for subclasses; setBumpBit and clearAll write the array directly and never call
     * it.
     */
    protected void onTileChanged(int pos, int value) {
    }

    public final byte getBumpMask(int i) {
        return CellBits.getLength(getTileValue(i));
    }

    /**
     * Same reading as getElevation, but taking separate x and y.
     */
    public final byte getTileByXY(int x, int y) {
        assert x >= 0 && y >= 0 && x < width && y < height : "Out of range: " + x + "/" + y;
        return CellBits.getSpeedClass(tiles[width*y + x]);
    }

    public final byte getElevation(int i) {
        return CellBits.getSpeedClass(getTileValue(i));
    }

    public final boolean canEnter(int i, byte entryDir) {
        return containsPacked(i) && CellBits.isFreeCellFor(getTileValue(i), getCell(i), entryDir);
    }

    public final byte getObstacle(int i) {
        return CellBits.getRoadCode(getTileValue(i));
    }

    public final boolean isLocked(int i) {
        return CellBits.hasRoadCode(getTileValue(i));
    }

    public final void setFlagsAt(int i, boolean z) {
        // Mask 15 covers all four flag bits at once.
        setFlagsMasked(i, (byte)15, z);
    }

    /**
     * Sets or clears, on each of the eight neighbours, only the flag bits that
     * RoadGeometry.dirMasks gives for that direction. Every neighbour must lie inside the grid,
     * because setBits asserts this and then indexes the array.
     */
    private void setNeighborFlags(int pos, boolean flag) {
        byte dir;
        for (dir = 0; dir < 8; dir++) {
            setFlagsMasked(pos + Direction8.NEIGHBOR_OFFSETS[dir], RoadGeometry.dirMasks[dir], flag);
        }
    }

    /**
     * Order matters. The centre lies next to each masked neighbour, so the second loop can put
     * bits back on it, and clearing it afterwards when flag is true leaves the centre with none.
     * The last loop then sets or clears all four bits on each masked neighbour, over the partial
     * bits written before. Cells reached extend to the neighbours of masked neighbours, and all of
     * them must be inside the grid.
     */
    public final void setAreaFlags(int position, byte mask, boolean flag) {
        byte dir;
        setNeighborFlags(position, flag);
        for (dir = 0; dir < 8; dir++) {
            if ((1<<dir & mask) != 0) {
                setNeighborFlags(position + Direction8.NEIGHBOR_OFFSETS[dir], flag);
            }
        }
        if (flag) {
            setFlagsAt(position, false);
        }
        for (dir = 0; dir < 8; dir++) {
            if ((1<<dir & mask) != 0) {
                setFlagsAt(position + Direction8.NEIGHBOR_OFFSETS[dir], flag);
            }
        }
    }

    /**
     * Bump bits here and on the orthogonal neighbours depend on this cell's enterability, so all
     * are recomputed after the change; neighbours off the grid are skipped. val must fit in four
     * bits.
     */
    private void setFlagsMasked(int pos, byte val, boolean flag) {
        byte d;
        assert (val & 0xFFFFFFF0) == 0;
        if (flag) {
            setBits(pos, val, 17, val);
        } else {
            setBits(pos, 0, 17, val);
        }
        updateBumps(pos);
        for (d = 0; d < 4; d++) {
            if (containsPacked(Direction.NEIGHBOR_OFFSETS[d] + pos)) {
                updateBumps(Direction.NEIGHBOR_OFFSETS[d] + pos);
            }
        }
    }

    public final byte getResource(int i) {
        return CellBits.getCellType(getTileValue(i));
    }

    public final byte getAge(int i) {
        return CellBits.getDirection(getTileValue(i));
    }

    public final void clearTile(int pos) {
        setTileBits(pos, 0, 0);
    }

    /**
     * Resource goes to bits 9-12 and age to bits 13-16, each cut to four bits. These are two
     * separate setBits calls, so onTileChanged can fire twice.
     */
    public final void setTileBits(int pos, int resource, int age) {
        setBits(pos, resource, 9, 15);
        setBits(pos, age, 13, 15);
    }

    /**
     * Writes the same four bits that setTileBits uses for age.
     */
    public final void setAux(int pos, int val) {
        setBits(pos, val, 13, 15);
    }

    /**
     * 0 off the grid; otherwise column 3 of the ShapeTables.shapes row for the tile's length, plus
     * its speed class.
     */
    public final byte getMoveCost(int i) {
        byte val;
        if (!containsPacked(i)) {
            val = 0;
        } else {
            int tile = getTileValue(i);
            byte speed = CellBits.getSpeedClass(tile);
            val = (byte)(ShapeTables.shapes[CellBits.getLength(tile)][3] + speed);
        }
        return val;
    }

    public final void setBumpBit(int pos, byte val) {
        assert containsPacked(pos) : "Out of range: " + GameUtil.coordToString(pos);
        int idx = GameUtil.linearIndex(pos, width);
        // Changes bit 25 only and keeps the other bits.
        tiles[idx] = tiles[idx] & 0xFDFFFFFF | (val & 1) << 25;
    }

    public final byte getUser(int i) {
        return CellBits.getOneWayFlag(getTileValue(i));
    }

    /**
     * Subtracts the smallest corner so the table is indexed by differences. The result packs that
     * minimum in the high byte and the table entry in the low byte; e.g. corners 3, 4, 4, 3 use
     * entry [0][1][1][0], and if that entry is 7 the result is 3<<8 | 7 = 775. A -1 entry or a
     * difference beyond the table gives -1.
     */
    private static short lookupCode(byte a, byte b, byte c, byte d) {
        short result = -1;
        byte minVal = (byte)Math.min(a, Math.min(b, Math.min(c, d)));
        try {
            byte tableVal = ShapeTables.indexLookup[a - minVal][b - minVal][c - minVal][d - minVal];
            if (tableVal != -1) {
                result = (short)(minVal<<8 | tableVal);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // combinations outside the table have no code
        }
        return result;
    }

    /**
     * Corners are passed as (x+1, y), (x+1, y+1), (x, y+1), (x, y), so grid needs one more row and
     * column than this grid. The low byte goes to bits 0-4 and the high part to bits 5-8, each cut
     * by its mask, so a -1 lookup stores 31 and 15. Bump bits are left unchanged here.
     */
    public final void buildFrom(ByteGrid grid) {
        short lookupRes;
        int x, y;
        for (y = 0; y < height; y++) {
            for (x = 0; x < width; x++) {
                int pos = GameUtil.packHalves(x, y);
                lookupRes = lookupCode(grid.getCell(x+1, y), grid.getCell(x+1, y+1), grid.getCell(x, y+1), grid.getCell(x, y));
                setBits(pos, lookupRes&0xFF, 0, 31);
                setBits(pos, lookupRes>>8, 5, 15);
            }
        }
    }

    /**
     * Needs a non-zero elevation or bump mask, and no obstacle bit in common with obstacleMask.
     */
    public final boolean isEnterable(int pos, int obstacleMask) {
        return containsPacked(pos) && (getElevation(pos) != 0 || getBumpMask(pos) != 0) && (getObstacle(pos)&obstacleMask) == 0;
    }

    public final boolean isEnterableBy(int pos, byte dir) {
        return isEnterable(pos, RoadGeometry.bitOfDir(dir));
    }

    /**
     * Sets bit dir when the neighbour that way is in the grid with a non-zero elevation or bump
     * mask, this cell is enterable for bit dir, and the neighbour is enterable for the bit that
     * RoadGeometry.entrySubTile gives. The result goes to bits 21-24.
     */
    private void updateBumps(int pos) {
        byte out = 0;
        for (byte dir = 0; dir < 4; dir++) {
            int bPos = pos + Direction.NEIGHBOR_OFFSETS[dir];
            if (containsPacked(bPos) && (getElevation(bPos) != 0 || getBumpMask(bPos) != 0)
                    && isEnterable(pos, (byte)(1<<dir)) && isEnterable(bPos, (byte)(1<<RoadGeometry.entrySubTile(dir)))) {
                out |= 1<<dir;
            }
        }
        setBits(pos, out, 21, 15);
    }

    /**
     * Needed after setData or buildFrom, which leave bump bits unchanged.
     */
    public final void refreshAll() {
        for (short x = 0; x < width; x++) {
            for (short y = 0; y < height; y++) {
                updateBumps(GameUtil.packHalves(x, y));
            }
        }
    }

    public final byte getPassableDirs(int 位置) {
        return CellBits.getAlign(getTileValue(位置));
    }

    /**
     * True for invalid coordinates and for the outer two rings, e.g. with width 10 an x of 0, 1, 8
     * or 9.
     */
    public final boolean isEdge(int 位置) {
        short x = (short)位置,
                y = (short)(位置 >> 16);
        return !GameUtil.isValidCoord(位置)
                || x < 2 || y < 2
                || x >= width - 2 || y >= height - 2;
    }

    /**
     * True when the tile has no road code, its resource equals enterVal, and getAge would return
     * 3.
     */
    public final boolean isOwnedBy(int 位置, byte enterVal) {
        int tile = getTileValue(位置);
        return !CellBits.hasRoadCode(tile)
                && CellBits.getCellType(tile) == enterVal
                && CellBits.getDirection(tile) == 3;
    }

    /**
     * 0 unless both positions differ from the no-position constant and both directions pass
     * RoadGeometry.isBitSet. Otherwise the result is the next tile's scaled shape entry for d2
     * plus twice its speed class, minus the same for this tile with d1; e.g. entries 1 and 0 with
     * speed classes 2 and 1 give 1 + 4 - 2 - 0 = 3. The sum is cast to byte.
     */
    public final byte getHeightDiff(int i1, byte d1, int i2, byte d2) {
        byte out = 0;
        if (i1 != -268435457 && i2 != -268435457
                && RoadGeometry.isBitSet(d1) && RoadGeometry.isBitSet(d2)) {
            int tile = getTileValue(i1),
                    nextTile = getTileValue(i2),
                    nextElev = CellBits.getSpeedClass(nextTile)*2,
                    elev = CellBits.getSpeedClass(tile);
            out = (byte)(ShapeTables.scaledShapes[CellBits.getLength(nextTile)][d2]
                    + nextElev
                    - elev*2 - ShapeTables.scaledShapes[CellBits.getLength(tile)][d1]);
        }
        return out;
    }

    public final void setHeader(int[] vals) {
        IndexFinder.copyInto(vals, header);
    }

    public final int[] getHeader() {
        return header;
    }

    public final int getHeaderValue() {
        return header[1];
    }

    /** the header's counts (tiles of each resource) as shorts, for the game-state log */
    public final short[] snapshot() {
        short[] counts = new short[header.length];
        // Header values outside short range wrap in the cast.
        for (int i = 0; i < counts.length; i++) counts[i] = (short) header[i];
        return counts;
    }

    public final boolean isSolid(int pos) {
        return CellBits.isMarked(getTileValue(pos));
    }

    /**
     * Prints to standard output; pos must be in the grid, as the asserts require.
     */
    public void dumpTile(int pos) {
        int tile = getTileValue(pos);
        System.out.println("\n ### DUMP Tile " + GameUtil.coordToString(pos));
        System.out.println("  TileElevation: " + getElevation(pos));
        System.out.println("  passableDirMask: " + CellBits.getAlign(tile));
        System.out.println("  bumpMask: " + getBumpMask(pos));
        System.out.println("  obstacle: " + getObstacle(pos));
        System.out.println("  user: " + CellBits.getOneWayFlag(getTileValue(pos)));
        System.out.println("  res: " + getResource(pos) + " age:" + getAge(pos));
    }

    /**
     * Evaluates left to right and stops at the first failure, so the checkAdjacent probes at one
     * and two steps along moveDir run only after the cell and the mapped 5x5 area pass.
     */
    public final boolean canMove(Site s, int pos, byte moveDir, byte entryDir) {
        return containsPacked(pos) && canEnter(pos, entryDir)
                && isAreaFree(pos, s.getMappedValue(moveDir), entryDir)
                && checkAdjacent(pos + Direction.NEIGHBOR_OFFSETS[moveDir], Direction.opposite(moveDir), entryDir)
                && checkAdjacent(pos + Direction.NEIGHBOR_OFFSETS[moveDir]*2, Direction.opposite(moveDir), entryDir);
    }

    // area is a 5x5 bit mask centred on pos
    public final boolean isAreaFree(int pos, int area, byte entryDir) {
        byte idx;
        for (idx = 0; idx < 25; idx++) {
            if ((1<<idx & area) != 0) {
                // Bit idx maps to offset (idx%5 - 2, idx/5 - 2): bit 0 is (-2, -2), bit 12 the
                // centre and bit 24 is (2, 2). An empty mask returns true, and cells off the grid
                // fail through canEnter.
                if (!canEnter(GameUtil.addPacked(pos, idx%5 - 2, idx/5 - 2), entryDir)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Clears only bit 25 of every cell.
     */
    public final void clearAll() {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                setBumpBit(GameUtil.packHalves(x, y), (byte)0);
            }
        }
    }

    @Override
    public void write(pka.io.data.ObjectWriter objectWriter) throws IOException {
        // Writes the GridSize fields, then tiles, then header; read must follow the same order.
        super.write(objectWriter);
        objectWriter.writeInts(tiles);
        objectWriter.writeInts(header);
    }

    @Override
    public void read(pka.io.data.ObjectReader objectReader, int i) throws IOException {
        super.read(objectReader, i);
        tiles = objectReader.readInts((int[])null);
        header = objectReader.readInts((int[])null);
    }
}
