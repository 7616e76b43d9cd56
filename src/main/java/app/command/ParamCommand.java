/*
 * Carries an int and two bytes that onValue passes to setIndexBytes on the GridCommands receiver.
 * write and read keep the order int, byte, byte, so the two sides must change together.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message carrying an int and two bytes, delivered to {@link GridCommands#setIndexBytes}.
 */
public class ParamCommand implements ValueCallback, Coded {

    public int value;

    /**
     * RobotCommandSender fills mode from the mul argument of setIndexBytes and flags from its let
     * argument.
     */
    public byte mode;
    public byte flags;

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).setIndexBytes(value, mode, flags);
    }

    @Override
    public final short code() {
        // Same code as the 0xC entry in CommandRegistry.
        return (short) 0xC;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeInt(value);
        output.writeByte(mode);
        output.writeByte(flags);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        value = input.input.readInt();
        mode = input.input.readByte();
        flags = input.input.readByte();
    }
}
