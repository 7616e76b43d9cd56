/*
 * Packet with code 6 carrying a short slot and two bytes, min and max, which onValue passes in
 * that order to setPieceBytes on a GridCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetRangePacket implements ValueCallback, Coded {
    public short slot;
    public byte min;
    public byte max;

    public SetRangePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).setPieceBytes(this.slot, this.min, this.max);
    }

    @Override
    public final short code() {
        return 6;
    }

    /**
     * The layout is short, byte, byte; swapping min and max on only one side would swap the two
     * values the receiver gets.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.slot);
        writer.writeByte(this.min);
        writer.writeByte(this.max);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.slot = reader.input.readShort();
        this.min = reader.input.readByte();
        this.max = reader.input.readByte();
    }
}
