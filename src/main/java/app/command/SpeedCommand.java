/*
 * Carries one int that onValue passes to setCount on the StateCommands receiver. write and read
 * move it as a single int.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message carrying a single int, delivered to {@link StateCommands#setCount}. */
public class SpeedCommand implements ValueCallback, Coded {

    public int value;

    /**
     * The receiver must be a StateCommands, or the cast throws ClassCastException.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).setCount(value);
    }

    @Override
    public final short code() {
        // Matches the 0x30 entry in MessageRegistry, the first one listed there.
        return (short) 0x30;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeInt(value);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        value = input.input.readInt();
    }
}
