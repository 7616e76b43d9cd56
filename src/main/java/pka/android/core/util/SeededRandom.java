package pka.android.core.util;

import java.util.Random;

/** Thin wrapper around a random number generator */
public final class SeededRandom {
    Random random;

    public SeededRandom() {
        super();
        random = new Random();
    }

    public SeededRandom( Random random ) {
        super();
        this.random = random;
    }

    public final int nextInt( int max ) { return random.nextInt(max); }
}
