/*
 * Carries an address, a flag byte and a small byte payload under code 70. CommandSender.setBytes
 * builds it, and onValue turns it back into a setBytes call on a ShortByteCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class BufferPacket extends AidMessage implements ValueCallback, Coded {
    public short address;
    public byte flag;
    /**
     * Starts as a four-byte array, which CommandSender.setBytes fills through IndexFinder.copy
     * instead of replacing it.
     */
    public byte[] payload = new byte[4];

    @Override
    public final void onValue(Object target) {
        ((ShortByteCommands) target).setBytes(this.address, this.flag, this.payload);

    }

    @Override
    public final short code() {
        return (short) 70;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeShort(this.address);
        json.writeByte(this.flag);
        json.writeBytes(this.payload);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.address = json.input.readShort();
        this.flag = json.input.readByte();
        // The existing array is passed in, and the field then takes whatever readBytes returns.
        this.payload = json.readBytes(this.payload);

    }
}
