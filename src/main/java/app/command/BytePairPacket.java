/*
 * Pairs a byte index with an int value under code 59. ValueSender.setByteValue sends it, and
 * onValue replays it as setByteValue on a ValueCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class BytePairPacket extends AidMessage implements ValueCallback, Coded {
    public byte index;
    public int value;

    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).setByteValue(this.index, this.value);

    }

    @Override
    public final short code() {
        return (short) 59;
    }

    /**
     * The byte goes before the int, and read takes them in that order; swapping either side would
     * misread both fields.
     */
    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeByte(this.index);
        json.writeInt(this.value);

    }

    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.index = json.input.readByte();
        this.value = json.input.readInt();

    }
}
