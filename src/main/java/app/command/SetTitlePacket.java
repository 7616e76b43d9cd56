/*
 * Packet with code 27 carrying one string as UTF. GameClient.sendText fills it, and onValue calls
 * sendText on a MessageSender target with it; read ignores its length argument.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetTitlePacket implements ValueCallback, Coded {
    public String title;

    public SetTitlePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).sendText(this.title);
    }

    @Override
    public final short code() {
        return 27;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeUTF(this.title);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.title = reader.input.readUTF();
    }
}
