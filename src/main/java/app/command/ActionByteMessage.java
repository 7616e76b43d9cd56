/*
 * Carries one byte across the channel and replays it as a toggleFlag call on an ExtendedCommands
 * target when delivered. The inherited AidMessage part is written first, then the byte.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ActionByteMessage extends AidMessage implements ValueCallback, Coded {

    public byte flag;

    @Override
    public final void onValue(Object target) {
        ((ExtendedCommands) target).toggleFlag(this.flag);
    }

    @Override
    public final short code() {
        // Code 39 is the same value that UnitActionRegistry maps to this class and that
        // UnitActionSender.toggleFlag passes to createMessage.
        return 39;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeByte(this.flag);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // Read after super.read so the byte comes from the same offset that write put it at.
        this.flag = in.input.readByte();
    }
}
