/*
 * Reads bit fields of a packed int map cell and classifies cells as road or free. From bit 0 the
 * fields are: length in bits 0–4, speed class 5–8, type 9–12, direction 13–16, road code 17–20,
 * align 21–24, one-way flag 25 and marked flag 26.
 */
package com.quavezo.robotic.map.grid;

public final class CellBits {
    
    static {
        int[] fieldWidths = { 5, 4, 4, 4, 4, 4, 1 };
    }
    
    public static byte getLength(int cell) {
        return (byte) (cell & 0x1F);
    }
    
    public static byte getSpeedClass(int cell) {
        return (byte) (cell >>> 5 & 0xF);
    }
    
    public static byte getCellType(int cell) {
        return (byte) (cell >>> 9 & 0xF);
    }
    
    public static byte getDirection(int cell) {
        return (byte) (cell >>> 13 & 0xF);
    }
    
    public static byte getOneWayFlag(int cell) {
        return (byte) (cell >>> 25 & 0x1);
    }
    
    public static boolean hasRoadCode(int cell) {
        return (cell >>> 17 & 0xF) != 0;
    }
    
    public static byte getRoadCode(int cell) {
        return (byte) (cell >>> 17 & 0xF);
    }
    
    public static boolean isMarked(int cell) {
        return (cell >>> 26 & 0x1) != 0;
    }
    
    public static boolean isFreeCell(int cell, Tile tile) {
        return !isRoadCell(cell)
                && getLength(cell) == 0 && !hasRoadCode(cell) && (tile == null || !tile.isOccupied());
    }
    
    public static boolean isFreeCellFor(int cell, Tile tile, byte dir) {
        byte cellType = getCellType(cell);
        // Blocked means a road cell as isRoadCell defines it, or a type 11 cell whose direction
        // equals dir; the remaining checks match isFreeCell.
        boolean blocked = ((1 << cellType & 0x136) != 0)
                && ((1 << cellType & 6) == 0 || (1 << getDirection(cell) & 28) != 0)
                || (cellType == 11 && getDirection(cell) == dir);
        return !blocked && getLength(cell) == 0 && !hasRoadCode(cell) &&
                (tile == null || !tile.isOccupied());
    }
    
    public static boolean isRoadCell(int cell) {
        byte cellType = getCellType(cell);
        // Types 1, 2, 4, 5 and 8 (the set bits of 0x136) are roads, but types 1 and 2 only with
        // direction 2, 3 or 4 (the bits of 28). So type 2 with direction 3 is a road, and with
        // direction 0 it is not.
        return ((1 << cellType & 0x136) != 0)
                && ((1 << cellType & 6) == 0 || (1 << getDirection(cell) & 28) != 0);
    }
    
    public static byte getAlign(int cell) {
        return (byte) (cell >>> 21 & 0xF);
    }
}
