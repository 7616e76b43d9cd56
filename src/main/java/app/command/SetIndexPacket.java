/*
 * Packet with code 19 carrying an int index and a byte flag, which onValue passes to
 * removeIndexByte on a GridCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetIndexPacket implements ValueCallback, Coded {
    public byte flag;
    public int index;

    public SetIndexPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).removeIndexByte(this.index, this.flag);
    }

    @Override
    public final short code() {
        return 19;
    }

    /**
     * The int goes before the byte, and read must match that order; read also ignores its length
     * argument.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.index);
        writer.writeByte(this.flag);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.index = reader.input.readInt();
        this.flag = reader.input.readByte();
    }
}
