/*
 * Carries a ProgressTask object and replays it as a setTarget call on a TargetCommands target. The
 * object is written with writeObject after the AidMessage part.
 */
package app.command;

import com.quavezo.robotic.ui2.ProgressTask;
import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.TargetCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ObjectMessage extends AidMessage implements ValueCallback, Coded {

    public ProgressTask payload;

    @Override
    public final void onValue(Object target) {
        ((TargetCommands) target).setTarget(this.payload);
    }

    @Override
    public final short code() {
        // Code 41 is the same value that ChatRegistry maps to this class and that
        // ChatSender.setTarget passes to createMessage.
        return 41;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeObject(this.payload);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // readObject is told the expected class, and its result is cast to ProgressTask.
        this.payload = (ProgressTask) in.readObject(ProgressTask.class);
    }
}
