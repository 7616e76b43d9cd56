/*
 * Carries an int id, a short level and a boolean flag, and replays them as setSlot on a
 * BaseCommands target. The AidMessage part goes on the wire first, then the three fields in
 * declaration order.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.BaseCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class IntShortFlagMessage extends AidMessage implements ValueCallback, Coded {

    public int id;
    public short level;
    public boolean active;

    @Override
    public final void onValue(Object target) {
        ((BaseCommands) target).setSlot(this.id, this.level, this.active);
    }

    @Override
    public final short code() {
        // Code 31 is the same value that PlayerActionRegistry maps to this class and that
        // PlayerActionSender.setSlot passes to createMessage.
        return 31;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeInt(this.id);
        out.writeShort(this.level);
        out.writeBool(this.active);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        this.id = in.input.readInt();
        // readShort matches writeShort. Reading any other width would shift the position of the
        // boolean that follows.
        this.level = in.input.readShort();
        this.active = in.input.readBoolean();
    }
}
