/*
 * Packet with code 4 carrying one int count, written and read as an int, which onValue passes to
 * onSelected on a GridCommands target. read ignores its length argument.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetCountPacket implements ValueCallback, Coded {
    public int count;

    public SetCountPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).onSelected(this.count);
    }

    @Override
    public final short code() {
        return 4;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.count);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.count = reader.input.readInt();
    }
}
