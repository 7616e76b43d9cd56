/*
 * Carries an address and a ShortRingBuffer under code 73. CommandSender.setObject copies its
 * buffer into the table, and onValue passes the decoded table to setObject on a ShortByteCommands
 * target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ringbuffer.ShortRingBuffer;

public class TablePacket extends AidMessage implements ValueCallback, Coded {
    public short address;
    /**
     * Preallocated with argument 10, so a fresh packet has a buffer for copyFrom to fill.
     */
    public ShortRingBuffer table = new ShortRingBuffer(10);

    @Override
    public final void onValue(Object target) {
        ((ShortByteCommands) target).setObject(this.address, this.table);

    }

    @Override
    public final short code() {
        return (short) 73;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeShort(this.address);
        json.writeObject(this.table);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.address = json.input.readShort();
        // Replaces the preallocated buffer with the object readObject returns rather than filling
        // it.
        this.table = (ShortRingBuffer) json.readObject(ShortRingBuffer.class);

    }
}
