package pka.android.core.util;

import java.io.IOException;
import java.util.Random;

import pka.io.Flattenable;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Thin wrapper around a random number generator */
public final class SeededRandom implements Flattenable {
    /**
     * The seed is irrelevant here, because read() overwrites the state of the object this creates.
     */
    public static final Schema TYPE = new Schema(0x0F6A3D21, SeededRandom.class) {
        @Override
        public Object create() { return new SeededRandom((byte) 0); }
    };

    /**
     * write and read cast this to SavedRandom, so only instances built with the byte constructor
     * can be saved.
     */
    Random random;

    public SeededRandom() {
        super();
        random = new Random();
    }

    public SeededRandom( Random random ) {
        super();
        this.random = random;
    }

    /** A generator started from the given seed whose state is saved and read back with the game. */
    public SeededRandom( byte seed ) {
        super();
        random = new SavedRandom(seed);
    }

    public final int nextInt( int max ) { return random.nextInt(max); }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        out.writeLong(((SavedRandom) random).state);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        ((SavedRandom) random).state = in.input.readLong();
    }

    /** The linear congruential generator of java.util.Random, with its state readable. */
    private static final class SavedRandom extends Random {
        /**
         * Must stay without an initializer. The superclass constructor calls setSeed, and an
         * initializer would reset the state after that.
         */
        long state;

        SavedRandom(long seed) {
            super(seed);
        }

        @Override
        public void setSeed(long seed) {
            // Scrambles the seed and keeps 48 bits, as java.util.Random does.
            state = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
        }

        @Override
        protected int next(int bits) {
            // The same 48-bit linear congruential step as java.util.Random. The requested bits
            // come from the top of the state.
            state = (state * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
            return (int) (state >>> (48 - bits));
        }
    }
}
