/*
 * Stores a grid's width and height as shorts. Provides bounds checks, clamping and random picks
 * for positions packed into one int, with x in the low 16 bits and y in the high 16, and writes
 * and reads the two sizes on the object stream. TileGrid and ByteGrid extend it.
 */
package com.quavezo.robotic.map.grid;

import java.io.IOException;

import app.command.GameUtil;
import pka.android.core.util.RandomUtil;
import pka.android.core.util.Sized;

public class GridSize implements Sized, pka.io.Flattenable {
    public static final pka.io.Schema descriptor = new GridSizeType(GridSize.class);
    public short width;
    public short height;

    protected GridSize() {
    }

    public GridSize(int width, int height) {
        this.width = (short)width;
        this.height = (short)height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getViewWidth() {
        return width;
    }

    @Override
    public int getViewHeight() {
        return height;
    }

    public final boolean contains(int x, int y) {
        return x >= 0 && y >= 0 && x < width && y < height;
    }

    public final boolean containsPacked(int position) {
        // Takes x as the low half read as a signed short and y as the arithmetically shifted high
        // half; only the upper bounds are tested here, and anything further is left to
        // GameUtil.isValidCoord.
        return GameUtil.isValidCoord(position) && (short)position < width && (position >> 16) < height;
    }

    /**
     * Clamps each axis on its own, e.g. in a 10 by 5 grid, (-3, 7) becomes (0, 4).
     */
    public final int clampPacked(int position) {
        short x = (short)position,
                y = (short)(position >> 16);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x >= width) {
            x = (short)(width - 1);
        }
        if (y >= height) {
            y = (short)(height - 1);
        }
        return GameUtil.packHalves(x, y);
    }

    public final int randomCell() {
        return GameUtil.packHalves(RandomUtil.randomInt(width), RandomUtil.randomInt(height));
    }

    @Override
    public void write(pka.io.data.ObjectWriter objectWriter) throws IOException {
        // Width before height; read must use the same order.
        objectWriter.writeShort(width);
        objectWriter.writeShort(height);
    }

    @Override
    public void read(pka.io.data.ObjectReader objectReader, int i) throws IOException {
        width = objectReader.input.readShort();
        height = objectReader.input.readShort();
    }
}
