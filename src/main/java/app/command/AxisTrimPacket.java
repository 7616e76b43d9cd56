/*
 * Carries an address and three trim bytes under code 69. CommandSender.clearTriple fills it, and
 * after read, onValue replays the values as a clearTriple call on a ShortByteCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class AxisTrimPacket extends AidMessage implements ValueCallback, Coded {
    public short address;
    public byte trimPitch;
    public byte trimRoll;
    public byte trimYaw;

    /**
     * The cast requires the target to implement ShortByteCommands; any other target makes it throw
     * ClassCastException.
     */
    @Override
    public final void onValue(Object target) {
        ((ShortByteCommands) target).clearTriple(this.address, this.trimPitch, this.trimRoll, this.trimYaw);

    }

    @Override
    public final short code() {
        return (short) 69;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeShort(this.address);
        json.writeByte(this.trimPitch);
        json.writeByte(this.trimRoll);
        json.writeByte(this.trimYaw);

    }

    /**
     * Reads the fields in the same order write emitted them, after the base class consumes its own
     * part.
     */
    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.address = json.input.readShort();
        this.trimPitch = json.input.readByte();
        this.trimRoll = json.input.readByte();
        this.trimYaw = json.input.readByte();

    }
}
