/*
 * Carries one int that onValue passes to removeIndex on the GridCommands receiver. write and read
 * move it as a single int.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message carrying a single int, delivered to {@link GridCommands#removeIndex}.
 */
public class SetPositionCommand implements ValueCallback, Coded {

    /**
     * RobotCommandSender.removeIndex stores its index argument here.
     */
    public int position;

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).removeIndex(position);
    }

    @Override
    public final short code() {
        // Same code as the 0xA entry in CommandRegistry.
        return (short) 0xA;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeInt(position);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        position = input.input.readInt();
    }
}
