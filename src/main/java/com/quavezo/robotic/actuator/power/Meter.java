/*
 * Keeps a small energy store: accumulate adds one toward a limit scaled by phase, pushPhase
 * removes one, and an event may halve it. Each event also counts ticks on locked versus unlocked
 * tiles and clears the state when the tile is unlocked. Level and energy are written after the
 * parent's fields.
 */
package com.quavezo.robotic.actuator.power;

import java.io.IOException;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class Meter extends BinnedFirm {
    public static final Schema TYPE34 = new ZDescriptor(Meter.class);
    private byte level;
    private short energy;
    /**
     * The tick counters are neither written nor read with level and energy.
     */
    private transient int lockedTicks;
    private transient int unlockedTicks;

    @Override
    public final boolean isOpen() {
        return true;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void onEvent(int i, int j) {
        if (world.grid.hasLocks(position))
            lockedTicks++;
        else {
            setState((byte) 0);
            unlockedTicks++;
        }
        super.onEvent(i, j);
        // Halving comes after the parent's event handling and only when energy is positive, so an
        // empty meter never rolls.
        if (energy > 0 && world.roll(10000, j)) {
            energy /= 2;
        }
    }

    public final boolean accumulate(int i) {
        if (!active || isSuspended()) return false;

        // Example: i = 5 with a positive phase gives a limit of 10; energy 9 rises to 10 and
        // returns true, while energy 10 returns false.
        if (phase > 0) i <<= 1;
        else if (phase < 0) i /= 2;

        if (energy < i) {
            energy++;
            return true;
        }

        return false;
    }

    public final boolean pushPhase() {
        if (energy > 0) {
            energy--;
        }
        return true;
    }

    @Override
    public final void write(ObjectWriter objectwriter) throws IOException {
        super.write(objectwriter);
        objectwriter.writeByte(level);
        objectwriter.writeShort(energy);
    }

    @Override
    public final void read(ObjectReader objectreader, int i) throws IOException {
        super.read(objectreader, i);
        level = objectreader.input.readByte();
        energy = objectreader.input.readShort();
    }

    @Override
    public final void writeTo(ObjectWriter objectwriter) throws IOException {
        super.writeTo(objectwriter);
    }

    @Override
    public final void readFrom(ObjectReader objectreader, int i) throws IOException {
        super.readFrom(objectreader, i);
    }
}
