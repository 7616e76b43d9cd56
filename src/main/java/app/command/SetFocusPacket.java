/*
 * Packet with code 14 carrying one short, written and read as a short, which onValue passes to
 * lockPiece on a GridCommands target. read ignores its length argument.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetFocusPacket implements ValueCallback, Coded {
    public short value;

    public SetFocusPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).lockPiece(this.value);
    }

    @Override
    public final short code() {
        return 14;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.value);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.value = reader.input.readShort();
    }
}
