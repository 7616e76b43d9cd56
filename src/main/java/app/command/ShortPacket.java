/*
 * Carries an address, a mode byte and a short value under code 74. CommandSender.setShortByte
 * fills it, and onValue replays the values as setShortByte on a ShortByteCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ShortPacket extends AidMessage implements ValueCallback, Coded {
    public short address;
    public byte mode;
    public short value;

    @Override
    public final void onValue(Object target) {
        ((ShortByteCommands) target).setShortByte(this.address, this.mode, this.value);

    }

    @Override
    public final short code() {
        return (short) 74;
    }

    /**
     * The order is short, byte, short. read must follow it exactly, since reading the byte in the
     * wrong place would shift every later value.
     */
    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeShort(this.address);
        json.writeByte(this.mode);
        json.writeShort(this.value);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.address = json.input.readShort();
        this.mode = json.input.readByte();
        this.value = json.input.readShort();

    }
}
