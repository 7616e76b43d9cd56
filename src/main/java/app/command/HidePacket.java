/*
 * Payload-free packet with code 26: write and read do nothing, and onValue calls reset on a
 * MessageSender target. GameClient.reset sends it, and the code must match its PacketTypes entry.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class HidePacket implements ValueCallback, Coded {
    public HidePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).reset();
    }

    @Override
    public final short code() {
        return 26;
    }

    @Override
    public final void write(ObjectWriter writer) {
    }

    @Override
    public final void read(ObjectReader reader, int length) {
    }
}
