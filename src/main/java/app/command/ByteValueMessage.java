/*
 * Carries one byte across the channel and replays it as a showItem call on a BaseCommands target
 * when delivered. The inherited AidMessage part is written first, then the byte.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.BaseCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ByteValueMessage extends AidMessage implements ValueCallback, Coded {

    public byte value;

    @Override
    public final void onValue(Object target) {
        ((BaseCommands) target).showItem(this.value);
    }

    @Override
    public final short code() {
        // Code 29 is the same value that PlayerActionRegistry maps to this class and that
        // PlayerActionSender.showItem passes to createMessage.
        return 29;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeByte(this.value);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // Read after super.read so the byte comes from the same offset that write put it at.
        this.value = in.input.readByte();
    }
}
