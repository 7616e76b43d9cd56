/*
 * Carries one short that onValue hands to setId on the StateCommands receiver. write and read move
 * that short in the same position, so a written message reads back with the same value.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message carrying a single short, delivered to {@link StateCommands#setId}. */
public class ChannelMessage implements ValueCallback, Coded {

    public short channel;

    /**
     * The receiver must be a StateCommands; any other object throws ClassCastException at the
     * cast.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).setId(channel);
    }

    @Override
    public final short code() {
        // Matches the 0x35 entry in MessageRegistry.
        return (short) 0x35;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(channel);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        channel = input.input.readShort();
    }
}
