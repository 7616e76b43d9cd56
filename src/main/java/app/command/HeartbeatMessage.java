/*
 * A message with no payload whose onValue calls reset on the StateCommands receiver, so write and
 * read have nothing to transfer.
 */
package app.command;

import com.quavezo.robotic.remote.command.StateCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/** Message without payload, delivered to {@link StateCommands#reset}. */
public class HeartbeatMessage implements ValueCallback, Coded {

    /**
     * The receiver must be a StateCommands, or the cast throws ClassCastException.
     */
    @Override
    public final void onValue(final Object second) {
        ((StateCommands) second).reset();
    }

    @Override
    public final short code() {
        // Matches the 0x36 entry in MessageRegistry.
        return (short) 0x36;
    }

    @Override
    public final void write(final ObjectWriter output) {

    }

    @Override
    public final void read(final ObjectReader input, final int length) {
    }
}
