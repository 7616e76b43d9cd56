/*
 * Carries a byte mode and an int amount, and replays them as toggleByteValue on a ValueCommands
 * target. The wire order is the inherited AidMessage part, then the byte, then the int.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ByteIntPacket extends AidMessage implements ValueCallback, Coded {

    public byte mode;
    public int amount;

    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).toggleByteValue(this.mode, this.amount);
    }

    @Override
    public final short code() {
        // Identifies this class on the channel as code 63.
        return 63;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeByte(this.mode);
        out.writeInt(this.amount);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // Fields must be read in the order write emitted them. Reading the int before the byte
        // would take the wrong bytes for both values.
        this.mode = in.input.readByte();
        this.amount = in.input.readInt();
    }
}
