/*
 * Carries two ints under code 55. ValueSender.setIntPair fills first and second, and onValue
 * replays them in the same order as setIntPair on a ValueCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class IntPairPacket extends AidMessage implements ValueCallback, Coded {
    public int first;
    public int second;


    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).setIntPair(this.first, this.second);
    }

    @Override
    public final short code() {
        return (short) 55;
    }

    /**
     * first is written before second, and read must keep that order; both fields have the same
     * type, so a swap would go unnoticed.
     */
    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeInt(this.first);
        json.writeInt(this.second);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.first = json.input.readInt();
        this.second = json.input.readInt();

    }
}
