/*
 * Holds one cell record whose id, kind, value and extra fields are written and read in the same
 * fixed order, and maps its value to a height factor.
 */
package com.quavezo.robotic.level2;

import java.io.IOException;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Cell implements Flattenable
{

    public static final Schema FACTORY = new CellFactory(Cell.class);
    public int value;
    public byte kind;
    public int id;
    private int extra;

    public Cell()
    {
        id = 0xefffffff;
    }

    @Override
    public final void write(ObjectWriter w)
        throws IOException
    {
        w.writeInt(id);
        w.writeByte(kind);
        w.writeInt(value);
        w.writeInt(extra);
    }

    @Override
    public final void read(ObjectReader r, int ver)
        throws IOException
    {
        // read must mirror write's order exactly; the version argument is ignored.
        id = r.input.readInt();
        kind = r.input.readByte();
        value = r.input.readInt();
        extra = r.input.readInt();
    }

    public final float getHeightFactor()
    {
        // value indexes Level.thresholds, so it must be 0 to 9 or this throws; for example, value
        // 2 gives 0.3.
        return Level.thresholds[value];
    }

    public static float getDefaultWeight()
    {
        return 0.5F;
    }
}
