/*
 * Carries an axis short, two ints and a boolean that onValue passes to setPieceRange on the
 * GridCommands receiver. write and read move them in the order short, int, int, boolean, so both
 * sides must change together.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Message carrying a short, two ints and a flag, delivered to {@link GridCommands#setPieceRange}.
 */
public class MoveCommand implements ValueCallback, Coded {

    public short axis;

    public int start;
    public int end;
    /**
     * RobotCommandSender fills this from setPieceRange's step argument.
     */
    public boolean absolute;

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).setPieceRange(axis, start, end, absolute);
    }

    @Override
    public final short code() {
        // Same code as the 0x9 entry in CommandRegistry and the one
        // RobotCommandSender.setPieceRange requests.
        return (short) 0x9;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeShort(axis);
        output.writeInt(start);
        output.writeInt(end);
        output.writeBool(absolute);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        axis = input.input.readShort();
        start = input.input.readInt();
        end = input.input.readInt();
        absolute = input.input.readBoolean();
    }
}
