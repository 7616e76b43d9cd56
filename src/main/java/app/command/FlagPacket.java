/*
 * Carries one boolean under code 60. ValueSender.setEnabled sends it when not detached, and
 * onValue replays it as setEnabled on a ValueCommands target.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.ValueCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class FlagPacket extends AidMessage implements ValueCallback, Coded {
    public boolean enabled;

    @Override
    public final void onValue(Object target) {
        ((ValueCommands) target).setEnabled(this.enabled);

    }

    @Override
    public final short code() {
        return (short) 60;
    }

    @Override
    public final void write(ObjectWriter json) throws IOException {
        super.write(json);
        json.writeBool(this.enabled);

    }

    /**
     * The base class reads its part first, mirroring write, so the boolean is read from where
     * writeBool put it.
     */
    @Override
    public final void read(ObjectReader json, int length) throws IOException {
        super.read(json, length);
        this.enabled = json.input.readBoolean();

    }
}
