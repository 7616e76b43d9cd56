/*
 * A message with no payload whose onValue calls clear on the GridCommands receiver, so write and
 * read have no fields to move.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message without payload, delivered to {@link GridCommands#clear}.
 */
public class StartCommand implements ValueCallback, Coded {

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).clear();
    }

    @Override
    public final short code() {
        // Same code as the 0xF entry in CommandRegistry and the one RobotCommandSender.clear
        // requests.
        return (short) 0xF;
    }

    @Override
    public final void write(final ObjectWriter output) {
    }

    @Override
    public final void read(final ObjectReader input, final int length) {
    }
}
