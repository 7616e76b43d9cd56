/*
 * Packet with code 22 carrying row and column as two ints. GameClient.send fills it, and onValue
 * hands the pair back to send on a MessageSender target.
 */
package app.command;

import com.quavezo.robotic.remote.MessageSender;

import java.io.IOException;

import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.callback.Coded;
import pka.callback.ValueCallback;

public class SetCellPacket implements ValueCallback, Coded {
    public int row;
    public int column;

    public SetCellPacket() {
        super();
    }

    @Override
    public final void onValue(Object target) {
        ((MessageSender)target).send(this.row, this.column);
    }

    @Override
    public final short code() {
        return 22;
    }

    /**
     * read must take the ints in this order, row then column, or the pair arrives swapped.
     */
    @Override
    public final void write(ObjectWriter writer) throws IOException {
        writer.writeInt(this.row);
        writer.writeInt(this.column);
    }

    @Override
    public final void read(ObjectReader reader, int length) throws IOException {
        this.row = reader.input.readInt();
        this.column = reader.input.readInt();
    }
}
