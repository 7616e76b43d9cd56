/*
 * Packet with code 25 carrying x and y as ints. GameClient.sendRange fills it, and onValue calls
 * sendRange on a MessageSender target with the same pair.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetPointPacket implements ValueCallback, Coded {
    public int x;
    public int y;

    public SetPointPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).sendRange(this.x, this.y);
    }

    @Override
    public final short code() {
        return 25;
    }

    /**
     * x goes first, and read takes the two ints in the same order.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.x);
        writer.writeInt(this.y);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.x = reader.input.readInt();
        this.y = reader.input.readInt();
    }
}
