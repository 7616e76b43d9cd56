/*
 * Carries a short and two bytes that onValue passes to setState on the StateCommands receiver.
 * write and read keep the order channel, mode, flags, so changing either side alone misplaces the
 * later fields.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message carrying a short and two bytes, delivered to {@link StateCommands#setState}. */
public class StatusMessage implements ValueCallback, Coded {

    public short channel;

    public byte mode;

    public byte flags;

    /**
     * The receiver must be a StateCommands, or the cast throws ClassCastException.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).setState(channel, mode, flags);
    }

    @Override
    public final short code() {
        // Matches the 0x33 entry in MessageRegistry.
        return (short) 0x33;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(channel);
        output.writeByte(mode);
        output.writeByte(flags);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        channel = input.input.readShort();
        mode = input.input.readByte();
        flags = input.input.readByte();
    }
}
