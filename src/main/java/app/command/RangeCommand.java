/*
 * Carries two ints and a boolean that onValue passes to setIndexFlag on the GridCommands receiver.
 * write and read keep the order start, end, enabled.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message carrying two ints and a flag, delivered to {@link GridCommands#setIndexFlag}.
 */
public class RangeCommand implements ValueCallback, Coded {

    public int start;
    public int end;
    /**
     * RobotCommandSender fills this from the flag argument of setIndexFlag.
     */
    public boolean enabled;

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).setIndexFlag(start, end, enabled);
    }

    @Override
    public final short code() {
        // Same code as the 0x8 entry in CommandRegistry and the one
        // RobotCommandSender.setIndexFlag requests.
        return (short) 0x8;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeInt(start);
        output.writeInt(end);
        output.writeBool(enabled);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        // Mirrors write: two ints, then the boolean.
        start = input.input.readInt();
        end = input.input.readInt();
        enabled = input.input.readBoolean();
    }
}
