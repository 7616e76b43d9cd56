/*
 * Packet with code 18 carrying a short slot and two bytes, mode and level, which onValue passes to
 * removePieceBytes on a GridCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetPositionPacket implements ValueCallback, Coded {
    public short slot;
    public byte mode;
    public byte level;

    public SetPositionPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).removePieceBytes(this.slot, this.mode, this.level);
    }

    @Override
    public final short code() {
        return 18;
    }

    /**
     * The layout is short, byte, byte; read takes the values in that order and ignores its length
     * argument.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.slot);
        writer.writeByte(this.mode);
        writer.writeByte(this.level);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.slot = reader.input.readShort();
        this.mode = reader.input.readByte();
        this.level = reader.input.readByte();
    }
}
