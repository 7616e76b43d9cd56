/*
 * Carries one short that onValue passes to deselectPiece on the GridCommands receiver. write and
 * read move it as a single short.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message carrying a single short, delivered to {@link GridCommands#deselectPiece}.
 */
public class ResetCommand implements ValueCallback, Coded {

    /**
     * RobotCommandSender.deselectPiece stores its level argument here.
     */
    public short index;

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).deselectPiece(index);
    }

    @Override
    public final short code() {
        // Same code as the 0xB entry in CommandRegistry.
        return (short) 0xB;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(index);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        index = input.input.readShort();
    }
}
