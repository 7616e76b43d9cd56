/*
 * Packet with code 13 carrying an int delay and a byte mode, which onValue passes, delay first, to
 * setIndexByte on a GridCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetTimerPacket implements ValueCallback, Coded {
    public byte mode;
    public int delay;

    public SetTimerPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).setIndexByte(this.delay, this.mode);
    }

    @Override
    public final short code() {
        return 13;
    }

    /**
     * The int comes before the byte; read keeps that order and ignores its length argument.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.delay);
        writer.writeByte(this.mode);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.delay = reader.input.readInt();
        this.mode = reader.input.readByte();
    }
}
