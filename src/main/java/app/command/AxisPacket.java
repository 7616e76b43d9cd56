/*
 * Carries an address and three axis bytes under code 68. CommandSender.setTriple fills and sends
 * it, read rebuilds it, and onValue replays the values as a setTriple call on a ShortByteCommands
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

public class AxisPacket extends AidMessage implements ValueCallback, Coded {
    public short address;
    public byte pitch;
    public byte roll;
    public byte yaw;

    @Override
    public final void onValue(Object target) {
        ((ShortByteCommands) target).setTriple(this.address, this.pitch, this.roll, this.yaw);

    }

    @Override
    public final short code() {
        return (short) 68;
    }

    /**
     * The base part goes first, then address, pitch, roll and yaw. read must take the fields back
     * in exactly this order, or every later field shifts.
     */
    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeShort(this.address);
        json.writeByte(this.pitch);
        json.writeByte(this.roll);
        json.writeByte(this.yaw);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.address = json.input.readShort();
        this.pitch = json.input.readByte();
        this.roll = json.input.readByte();
        this.yaw = json.input.readByte();

    }
}
