/*
 * Carries two ints and replays them as a setPair call on an IntCommands target. It has no
 * AidMessage base, so the wire holds just mapX followed by mapY.
 */
package app.command;

import com.quavezo.robotic.remote.command.IntCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class PositionMessage implements ValueCallback, Coded {

    public int mapX;
    public int mapY;

    @Override
    public final void onValue(Object target) {
        ((IntCommands) target).setPair(this.mapX, this.mapY);
    }

    @Override
    public final short code() {
        // Code 66 is the same value that MapUpdateRegistry maps to this class and that
        // MapUpdateSender.setPair uses.
        return 66;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        out.writeInt(this.mapX);
        out.writeInt(this.mapY);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        this.mapX = in.input.readInt();
        this.mapY = in.input.readInt();
    }
}
