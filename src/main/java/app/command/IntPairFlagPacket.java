/*
 * Carries two ints and a boolean, and replays them as setIntPairFlag on a ValueCommands target.
 * The wire order is the AidMessage part, tileRow, tileColumn, then visible.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class IntPairFlagPacket extends AidMessage implements ValueCallback, Coded {

    public int tileRow;
    public int tileColumn;
    public boolean visible;

    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).setIntPairFlag(this.tileRow, this.tileColumn, this.visible);
    }

    @Override
    public final short code() {
        // Identifies this class on the channel as code 56.
        return 56;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeInt(this.tileRow);
        out.writeInt(this.tileColumn);
        // writeBool here pairs with readBoolean in read. Both ints must come before it on each
        // side.
        out.writeBool(this.visible);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // Reading in the same order as write keeps row and column from being swapped.
        this.tileRow = in.input.readInt();
        this.tileColumn = in.input.readInt();
        this.visible = in.input.readBoolean();
    }
}
