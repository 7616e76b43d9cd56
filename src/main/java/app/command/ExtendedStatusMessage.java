/*
 * Carries six fields that onValue passes, in declaration order, to setFull on the StateCommands
 * receiver. write sends them as short, byte, byte, int, byte, short, and read takes them back in
 * that same order and type. Changing one side without the other shifts every later field.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message carrying a short, two bytes, an int, a byte and a short, delivered to {@link StateCommands#setFull}. */
public class ExtendedStatusMessage implements ValueCallback, Coded {

    public short channel;

    public byte mode;

    public byte flags;

    public int value;

    public byte level;
    public short count;

    /**
     * The receiver must be a StateCommands, or the cast throws ClassCastException.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).setFull(channel, mode, flags, value, level, count);
    }

    @Override
    public final short code() {
        // Matches the 0x34 entry in MessageRegistry.
        return (short) 0x34;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(channel);
        output.writeByte(mode);
        output.writeByte(flags);
        output.writeInt(value);
        output.writeByte(level);
        output.writeShort(count);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        channel = input.input.readShort();
        mode = input.input.readByte();
        flags = input.input.readByte();
        // The int sits between the byte pair and the trailing byte, so read and write must both
        // keep it there.
        value = input.input.readInt();
        level = input.input.readByte();
        count = input.input.readShort();
    }
}
