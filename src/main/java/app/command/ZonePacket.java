/*
 * Carries one byte under code 47. ModeSender.resetValue sends it, and onValue replays it as
 * resetValue on a ByteCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ZonePacket extends AidMessage implements ValueCallback, Coded {
    public byte zone;

    /**
     * A target that does not implement ByteCommands makes the cast throw ClassCastException.
     */
    @Override
    public final void onValue(Object target) {
        ((ByteCommands) target).resetValue(this.zone);
    }

    /**
     * The int constant 47 is narrowed to short implicitly and must match ModeRegistry's last
     * entry.
     */
    @Override
    public final short code() {
        return 47;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeByte(this.zone);
    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.zone = json.input.readByte();
    }
}
