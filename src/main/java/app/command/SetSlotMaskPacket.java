/*
 * Packet with code 3 carrying a short slot and a byte mask, which onValue passes to setPieceByte
 * on a GridCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetSlotMaskPacket implements ValueCallback, Coded {
    public short slot;
    public byte mask;

    public SetSlotMaskPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).setPieceByte(this.slot, this.mask);
    }

    @Override
    public final short code() {
        return 3;
    }

    /**
     * The short comes before the byte; read keeps that order and ignores its length argument.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeShort(this.slot);
        writer.writeByte(this.mask);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.slot = reader.input.readShort();
        this.mask = reader.input.readByte();
    }
}
