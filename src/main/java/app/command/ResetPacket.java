/*
 * Payload-free packet with code 16 whose onValue calls undo on a GridCommands target. write and
 * read do nothing, so the code alone carries the command.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class ResetPacket implements ValueCallback, Coded {
    public ResetPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).undo();
    }

    @Override
    public final short code() {
        return 16;
    }

    @Override
    public final void write(ObjectWriter writer) {
    }

    @Override
    public final void read(ObjectReader reader, int length) {
    }
}
