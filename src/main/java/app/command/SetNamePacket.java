/*
 * Packet with code 20 carrying one string, sent with writeUTF and read back with readUTF, which
 * onValue passes to setLabel on a GridCommands target. read ignores its length argument.
 */
package app.command;

import com.quavezo.robotic.remote.grid.GridCommands;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetNamePacket implements ValueCallback, Coded {
    public String name;

    public SetNamePacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((GridCommands)target).setLabel(this.name);
    }

    @Override
    public final short code() {
        return 20;
    }

    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeUTF(this.name);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.name = reader.input.readUTF();
    }
}
