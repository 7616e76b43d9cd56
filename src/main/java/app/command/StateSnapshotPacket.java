/*
 * Carries a flag, six int stats and two ShortRingBuffer objects, and replays them all as one
 * setLayout call on a ValueCommands target. write and read walk the fields in declaration order
 * after the AidMessage part, so both methods must change together.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.util.ringbuffer.ShortRingBuffer;

public class StateSnapshotPacket extends AidMessage implements ValueCallback, Coded {

    public boolean enabled;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int attack;
    public int defense;
    public ShortRingBuffer target;
    public ShortRingBuffer source;

    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).setLayout(this.enabled, this.hp, this.maxHp, this.mp, this.maxMp, this.attack, this.defense, this.target, this.source);
    }

    @Override
    public final short code() {
        // Identifies this class on the channel as code 64.
        return 64;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeBool(this.enabled);
        out.writeInt(this.hp);
        out.writeInt(this.maxHp);
        out.writeInt(this.mp);
        out.writeInt(this.maxMp);
        out.writeInt(this.attack);
        out.writeInt(this.defense);
        // The two buffers go last, as objects, in the order target then source.
        out.writeObject(this.target);
        out.writeObject(this.source);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        this.enabled = in.input.readBoolean();
        this.hp = in.input.readInt();
        this.maxHp = in.input.readInt();
        this.mp = in.input.readInt();
        this.maxMp = in.input.readInt();
        this.attack = in.input.readInt();
        this.defense = in.input.readInt();
        // Each buffer is read as a ShortRingBuffer object in write's order. Reading them in the
        // other order would swap target and source.
        this.target = (ShortRingBuffer) in.readObject(ShortRingBuffer.class);
        this.source = (ShortRingBuffer) in.readObject(ShortRingBuffer.class);
    }
}
