/*
 * Holds one level's name, title prefix and flag bits, and writes and reads them through the pka.io
 * object stream in one fixed order. LevelSet keeps an array of these and supplies the prefix text
 * and the flag test.
 */
package com.quavezo.robotic.level;

import java.io.IOException;

public class Level implements pka.io.Flattenable {
    public static final pka.io.Schema descriptor = new LevelType(Level.class);
    public String name;
    public String prefix;
    public int flags;

    @Override
    public final void write(pka.io.data.ObjectWriter objectWriter) throws IOException {
        objectWriter.writeString(name);
        objectWriter.writeString(prefix);
        objectWriter.writeInt(flags);
    }

    @Override
    public final void read(pka.io.data.ObjectReader objectReader, int i) throws IOException {
        name = objectReader.readString();
        prefix = objectReader.readString();
        flags = objectReader.input.readInt();
        // The stored prefix is still read so that the int after it lines up, then it is replaced
        // by the localized label plus a colon.
        prefix = LevelSet.label + ":";
    }

    public final String getTitle() {
        return prefix + " " + name;
    }

    public final boolean hasFlag() {
        return LevelSet.hasFlag(flags);
    }

    public final String getBaseName() {
        // Drops the last two characters when the name ends in a digit, e.g. "Mine 3" gives "Mine".
        return Character.isDigit(name.charAt(name.length()-1))? name.substring(0, name.length()-2) : name;
    }
}
