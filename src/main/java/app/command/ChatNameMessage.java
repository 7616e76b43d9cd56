/*
 * Carries one string and replays it as a setName call on a TargetCommands target. The inherited
 * AidMessage part is written first, then the text as UTF.
 */
package app.command;

import com.quavezo.robotic.remote.command.AidMessage;
import com.quavezo.robotic.remote.command.TargetCommands;
import java.io.IOException;
import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

public class ChatNameMessage extends AidMessage implements ValueCallback, Coded {

    public String text;

    @Override
    public final void onValue(Object target) {
        ((TargetCommands) target).setName(this.text);
    }

    @Override
    public final short code() {
        // Code 40 is the same value that ChatRegistry maps to this class and that
        // ChatSender.setName passes to createMessage.
        return 40;
    }

    @Override
    public final void write(ObjectWriter out) throws IOException {
        super.write(out);
        out.writeUTF(this.text);
    }

    @Override
    public final void read(ObjectReader in, int version) throws IOException {
        super.read(in, version);
        // readUTF pairs with the writeUTF in write.
        this.text = in.input.readUTF();
    }
}
