/*
 * Yields pseudo-random offsets inside fixed ranges: init stores the ranges and a base and draws
 * the first pair, and each advance draws two more values from a 31-bit linear congruential
 * generator.
 */
package com.quavezo.robotic.pathing;

public final class NoiseOffset {
    public int offsetX;
    public int offsetY;
    private int rangeX;
    private int rangeY;
    private int seed;
    private int baseX;
    private int baseY;

    public final void init(int rx, int ry, int bx, int by) {
        this.seed = 53535222;
        this.rangeX = rx;
        this.rangeY = ry;
        // Adding the range keeps the base positive for negative bx, since Java's remainder takes
        // the dividend's sign; a zero range throws ArithmeticException.
        this.baseX = rx + bx % rx;
        this.baseY = ry + by % ry;
        this.advance();
    }

    public final void advance() {
        this.offsetX = (this.nextRandom() + this.baseX) % this.rangeX;
        this.offsetY = (this.nextRandom() + this.baseY) % this.rangeY;
    }

    // linear congruential generator, kept to 31 bits
    private int nextRandom() {
        return this.seed = (int) ((long) this.seed * 1103515245L + 12345L & Integer.MAX_VALUE);
    }
}
