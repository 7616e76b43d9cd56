/*
 * Carries a unit id, a kind, a Movement object and four more bytes, and replays them as setDetails
 * on an ExtendedCommands target. After the AidMessage part, the fields go on the wire in
 * declaration order, with the Movement written as an object between kind and the trailing bytes.
 */
package app.command;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ExtendedCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class UnitMoveMessage extends AidMessage implements ValueCallback, Coded {

    public int unitId;
    public byte kind;
    public Movement target;
    public byte rank;
    public byte level;
    public byte stance;
    public byte mode;

    @Override
    public final void onValue(Object target) {
        ((ExtendedCommands) target).setDetails(this.unitId, this.kind, this.target, this.rank, this.level, this.stance, this.mode);
    }

    @Override
    public final short code() {
        // Code 34 is the same value that UnitActionRegistry maps to this class and that
        // UnitActionSender.setDetails uses.
        return 34;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeInt(this.unitId);
        out.writeByte(this.kind);
        // The Movement object is written after kind and before rank. read must take it from the
        // same position.
        out.writeObject(this.target);
        out.writeByte(this.rank);
        out.writeByte(this.level);
        out.writeByte(this.stance);
        out.writeByte(this.mode);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        this.unitId = in.input.readInt();
        this.kind = in.input.readByte();
        // readObject is given Movement.class, and its result is cast back to Movement.
        this.target = (Movement) in.readObject(Movement.class);
        this.rank = in.input.readByte();
        this.level = in.input.readByte();
        this.stance = in.input.readByte();
        this.mode = in.input.readByte();
    }
}
