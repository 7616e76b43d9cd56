/*
 * Payload-free packet with code 24: write and read do nothing, and onValue calls flush on a
 * MessageSender target. GameClient.flush sends it under the code that PacketTypes registers.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class PausePacket implements ValueCallback, Coded {
    public PausePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).flush();
    }

    @Override
    public final short code() {
        return 24;
    }

    @Override
    public final void write(ObjectWriter writer) {
    }

    @Override
    public final void read(ObjectReader reader, int length) {
    }
}
