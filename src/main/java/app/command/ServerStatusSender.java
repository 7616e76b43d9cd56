/*
 * Turns each StateCommands call into the message registered for codes 48 to 54 and sends it
 * through ChannelRelay. Each method creates the message for its code, copies the arguments into
 * fields and sends it. No isDetached guard is applied.
 */
package app.command;

import com.quavezo.robotic.net.ChannelRelay;
import com.quavezo.robotic.remote.command.StateCommands;

public final class ServerStatusSender extends ChannelRelay implements StateCommands {

    @Override
    public final void setCount(int count) {
        // Code 48 must resolve to SpeedCommand for this cast to succeed. The count argument goes
        // into that message's value field.
        SpeedCommand msg = (SpeedCommand) this.createMessage((short) 48);
        msg.value = count;
        this.send(msg);
    }

    @Override
    public final void setMax(int max) {
        ValueMessage msg = (ValueMessage) this.createMessage((short) 49);
        msg.value = max;
        this.send(msg);
    }

    @Override
    public final void setSpeed(short channel, byte mode) {
        ShortStatusMessage msg = (ShortStatusMessage) this.createMessage((short) 50);
        msg.channel = channel;
        msg.mode = mode;
        this.send(msg);
    }

    @Override
    public final void setState(short channel, byte mode, byte flags) {
        StatusMessage msg = (StatusMessage) this.createMessage((short) 51);
        msg.channel = channel;
        msg.mode = mode;
        msg.flags = flags;
        this.send(msg);
    }

    @Override
    public final void setFull(short channel, byte mode, byte flags, int value, byte level, short count) {
        // Six arguments are copied field by field. Their order on the wire is whatever
        // ExtendedStatusMessage.write uses, not the order of these assignments.
        ExtendedStatusMessage msg = (ExtendedStatusMessage) this.createMessage((short) 52);
        msg.channel = channel;
        msg.mode = mode;
        msg.flags = flags;
        msg.value = value;
        msg.level = level;
        msg.count = count;
        this.send(msg);
    }

    @Override
    public final void setId(short channel) {
        ChannelMessage msg = (ChannelMessage) this.createMessage((short) 53);
        msg.channel = channel;
        this.send(msg);
    }

    @Override
    public final void reset() {
        // reset copies no arguments and only sends the message created for code 54.
        HeartbeatMessage msg = (HeartbeatMessage) this.createMessage((short) 54);
        this.send(msg);
    }
}
