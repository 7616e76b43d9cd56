/*
 * Wraps an 8 by 8 byte array of corner samples as a 7 by 7 grid. The extra row and column let
 * TileGrid.buildFrom read x+1 and y+1 for every cell.
 */
package com.quavezo.robotic.map.grid;

public class ByteGrid extends GridSize {
    private byte[][] cells;

    public ByteGrid(byte[][] cells) {
        super(7, 7);
        assert cells.length == 8;
        assert cells[0].length == 8;
        this.cells = cells;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    public final byte getCell(int x, int y) {
        // Row-major: the first array index is y.
        return cells[y][x];
    }
}
