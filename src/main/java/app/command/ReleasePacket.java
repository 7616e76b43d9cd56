/*
 * Packet with code 1 carrying one short, which onValue passes to removePiece on a GridCommands
 * target. write and read move the short in the same position, and read ignores its length
 * argument.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class ReleasePacket implements ValueCallback, Coded {
    /**
     * Payload value, unrelated to the fixed 1 that code() returns.
     */
    public short code;

    public ReleasePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).removePiece(this.code);
    }

    @Override
    public final short code() {
        return 1;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.code);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.code = reader.input.readShort();
    }
}
