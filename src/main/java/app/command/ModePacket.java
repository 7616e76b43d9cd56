/*
 * Pairs a byte mode with a boolean under code 43. ModeSender.setValueFlag sends it, and onValue
 * replays it as setValueFlag on a ByteCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ByteCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ModePacket extends AidMessage implements ValueCallback, Coded{
    public byte mode;
    public boolean enabled;

    @Override
    public final void onValue(Object target) {
        ((ByteCommands) target).setValueFlag(this.mode, this.enabled);
    }

    /**
     * The int constant 43 fits in a short, so Java narrows it without a cast, and the code still
     * matches ModeRegistry's first entry.
     */
    @Override
    public final short code() {
        return 43;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeByte(this.mode);
        json.writeBool(this.enabled);
    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.mode = json.input.readByte();
        this.enabled = json.input.readBoolean();
    }
}
