/*
 * Turns each MessageSender call into an outgoing packet. Each method asks
 * PacketDispatcher.lookupPacket for the object registered under a fixed code from 21 to 27, copies
 * its arguments into that packet's public fields and hands it to sendPacket. The matching packet's
 * onValue later calls the same MessageSender method with those fields, so each method here pairs
 * with one packet class.
 */
package app.command;

import com.quavezo.robotic.PacketDispatcher;
import com.quavezo.robotic.remote.MessageSender;

public final class GameClient extends PacketDispatcher implements MessageSender {
    public GameClient() {
        super();
    }

    @Override
    public final void sendFlags(int value, boolean enabled, int duration, boolean repeat, int start, int end) {
        // Code and cast must agree with PacketTypes, which maps 21 to SetFlagsPacket; a mismatch
        // fails here with ClassCastException.
        SetFlagsPacket packet = (SetFlagsPacket)(this.lookupPacket(((short)21)));
        packet.value = value;
        packet.enabled = enabled;
        packet.duration = duration;
        packet.repeat = repeat;
        packet.start = start;
        packet.end = end;
        this.sendPacket(packet);
    }

    @Override
    public final void send(int row, int column) {
        SetCellPacket packet = (SetCellPacket)(this.lookupPacket(((short)22)));
        packet.row = row;
        packet.column = column;
        this.sendPacket(packet);
    }

    @Override
    public final void queue(int width, int height) {
        SetRectPacket packet = (SetRectPacket)(this.lookupPacket(((short)23)));
        packet.width = width;
        packet.height = height;
        this.sendPacket(packet);
    }

    @Override
    public final void flush() {
        // PausePacket carries no fields, so nothing is set before sending.
        this.sendPacket(((PausePacket)(this.lookupPacket(((short)24)))));
    }

    @Override
    public final void sendRange(int x, int y) {
        SetPointPacket packet = (SetPointPacket)(this.lookupPacket(((short)25)));
        packet.x = x;
        packet.y = y;
        this.sendPacket(packet);
    }

    @Override
    public final void reset() {
        this.sendPacket(((HidePacket)(this.lookupPacket(((short)26)))));
    }

    @Override
    public final void sendText(String title) {
        SetTitlePacket packet = (SetTitlePacket)(this.lookupPacket(((short)27)));
        packet.title = title;
        this.sendPacket(packet);
    }
}
