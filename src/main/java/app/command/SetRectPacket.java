/*
 * Packet with code 23 carrying width and height as ints. GameClient.queue fills it, and onValue
 * calls queue on a MessageSender target with the same pair.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetRectPacket implements ValueCallback, Coded {
    public int width;
    public int height;

    public SetRectPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).queue(this.width, this.height);
    }

    @Override
    public final short code() {
        return 23;
    }

    /**
     * Width goes before height, and read keeps that order.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.width);
        writer.writeInt(this.height);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.width = reader.input.readInt();
        this.height = reader.input.readInt();
    }
}
