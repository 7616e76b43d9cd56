/*
 * Packet with code 0 carrying one short slot, written and read as a short, which onValue passes to
 * setPiece on a GridCommands target. The cast throws ClassCastException if the target is not a
 * GridCommands.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SelectPacket implements ValueCallback, Coded {
    public short slot;

    public SelectPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).setPiece(this.slot);
    }

    @Override
    public final short code() {
        return 0;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.slot);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.slot = reader.input.readShort();
    }
}
