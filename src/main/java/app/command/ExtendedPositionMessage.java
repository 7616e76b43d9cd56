/*
 * Carries a map id and five single-byte values, and replays them as setPalette on an IntCommands
 * target. It does not extend AidMessage, so write and read handle only these six fields, with no
 * base part before them.
 */
package app.command;

import com.quavezo.robotic.remote.command.IntCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ExtendedPositionMessage implements ValueCallback, Coded {

    public int mapId;
    public byte posX;
    public byte posY;
    public byte direction;
    public byte speed;
    public byte flags;

    @Override
    public final void onValue(Object target) {
        ((IntCommands) target).setPalette(this.mapId, this.posX, this.posY, this.direction, this.speed, this.flags);
    }

    @Override
    public final short code() {
        // Code 67 is the same value that MapUpdateRegistry maps to this class and that
        // MapUpdateSender.setPalette passes to createMessage.
        return 67;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        // The wire order is the int, then posX, posY, direction, speed and flags. read must follow
        // exactly that order.
        out.writeInt(this.mapId);
        out.writeByte(this.posX);
        out.writeByte(this.posY);
        out.writeByte(this.direction);
        out.writeByte(this.speed);
        out.writeByte(this.flags);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        // There is no super.read here, because the stream holds only this class's fields.
        this.mapId = in.input.readInt();
        this.posX = in.input.readByte();
        this.posY = in.input.readByte();
        this.direction = in.input.readByte();
        this.speed = in.input.readByte();
        this.flags = in.input.readByte();
    }
}
