/*
 * Carries one short and replays it as a setShort call on an ExtendedCommands target when
 * delivered. The inherited AidMessage part is written first, then the short.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ShortMessage extends AidMessage implements ValueCallback, Coded {

    public short value;

    @Override
    public final void onValue(Object target) {
        ((ExtendedCommands) target).setShort(this.value);
    }

    @Override
    public final short code() {
        // Code 35 is the same value that UnitActionRegistry maps to this class and that
        // UnitActionSender.setShort passes to createMessage.
        return 35;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeShort(this.value);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // readShort pairs with writeShort, and comes after super.read, so the offsets line up.
        this.value = in.input.readShort();
    }
}
