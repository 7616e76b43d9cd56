/*
 * Packet with code 21 carrying the six arguments of MessageSender.sendFlags. GameClient.sendFlags
 * fills it, and onValue replays the call on the receiving target.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetFlagsPacket implements ValueCallback, Coded {
    public int duration;
    public boolean enabled;
    public boolean repeat;
    public int value;
    public int start;
    public int end;

    public SetFlagsPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).sendFlags(this.value, this.enabled, this.duration, this.repeat, this.start, this.end);
    }

    @Override
    public final short code() {
        return 21;
    }

    /**
     * Wire order is value, enabled, duration, repeat, start, end, which differs from the field
     * declaration order. read follows the wire order exactly, and reordering either side alone
     * would shift every later field.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.value);
        writer.writeBool(this.enabled);
        writer.writeInt(this.duration);
        writer.writeBool(this.repeat);
        writer.writeInt(this.start);
        writer.writeInt(this.end);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.value = reader.input.readInt();
        this.enabled = reader.input.readBoolean();
        this.duration = reader.input.readInt();
        this.repeat = reader.input.readBoolean();
        this.start = reader.input.readInt();
        this.end = reader.input.readInt();
    }
}
