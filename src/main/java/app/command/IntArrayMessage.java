/*
 * Carries a map id, a count and an int array, and replays them as setArray on an IntCommands
 * target. It has no AidMessage base, so only these three fields go on the wire.
 */
package app.command;

import com.quavezo.robotic.remote.command.IntCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class IntArrayMessage implements ValueCallback, Coded {

    public int mapId;
    public int count;
    public int[] entries;

    @Override
    public final void onValue(Object target) {
        ((IntCommands) target).setArray(this.mapId, this.count, this.entries);
    }

    @Override
    public final short code() {
        return 65;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        out.writeInt(this.mapId);
        // count is written as its own int. It is not taken from the array's length.
        out.writeInt(this.count);
        out.writeInts(this.entries);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        this.mapId = in.input.readInt();
        this.count = in.input.readInt();
        // The current array is handed to readInts, and whatever readInts returns becomes the
        // field.
        this.entries = in.readInts(this.entries);
    }
}
