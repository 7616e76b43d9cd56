/*
 * Carries a short and a byte that onValue passes to setSpeed on the StateCommands receiver. write
 * and read keep the order short then byte, so both sides must change together.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message carrying a short and a byte, delivered to {@link StateCommands#setSpeed}. */
public class ShortStatusMessage implements ValueCallback, Coded {

    public short channel;

    public byte mode;

    /**
     * The receiver must be a StateCommands, or the cast throws ClassCastException.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).setSpeed(channel, mode);
    }

    @Override
    public final short code() {
        // Matches the 0x32 entry in MessageRegistry.
        return (short) 0x32;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(channel);
        output.writeByte(mode);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        channel = input.input.readShort();
        mode = input.input.readByte();
    }
}
