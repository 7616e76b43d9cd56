/*
 * Carries a GridPath that onValue hands to setPath on the GridCommands receiver. It is sent and
 * received as one object through writeObject and readObject.
 */
package app.command;

import java.io.IOException;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ai.search.grid.GridPath;

/**
 * Message carrying a grid path, delivered to {@link GridCommands#setPath}.
 */
public class PathCommand implements ValueCallback, Coded {

    /**
     * Starts as a GridPath built with 100. RobotCommandSender.setPath fills this instance through
     * copyFrom, while read replaces it with the object that readObject returns.
     */
    public GridPath path = new GridPath(100);

    @Override
    public final void onValue(final Object second) {
        ((GridCommands) second).setPath(path);
    }

    @Override
    public final short code() {
        return (short) 0x7;
    }

    @Override
    public final void write(final ObjectWriter output) throws IOException {
        output.writeObject(path);
    }

    @Override
    public final void read(final ObjectReader input, final int length) throws IOException {
        path = (GridPath) input.readObject(GridPath.class);
    }
}
