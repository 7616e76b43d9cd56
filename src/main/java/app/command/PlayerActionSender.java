package app.command;

import com.quavezo.robotic.remote.command.BaseCommands;

/**
 * Turns each BaseCommands call into the message registered for its code, fills it from the
 * arguments and sends it. The class is not final, so UnitActionSender extends it and inherits
 * these six final methods.
 */
public class PlayerActionSender extends ProtocolBase implements BaseCommands {

    @Override
    public final void start() {
        // While detached, the method returns before createMessage, so nothing is allocated or
        // sent.
        if (this.isDetached()) return;
        // The idle message has no fields of its own, so it is sent as soon as it is created.
        PlayerIdleMessage msg = (PlayerIdleMessage) this.createMessage((short) 28);
        this.send(msg);
    }

    @Override
    public final void showItem(byte value) {
        if (this.isDetached()) return;
        ByteValueMessage msg = (ByteValueMessage) this.createMessage((short) 29);
        msg.value = value;
        this.send(msg);
    }

    @Override
    public final void setLevel(int level) {
        if (this.isDetached()) return;
        IntMessage msg = (IntMessage) this.createMessage((short) 30);
        // The message's field is named count, but it carries the level argument.
        msg.count = level;
        this.send(msg);
    }

    @Override
    public final void setSlot(int id, short level, boolean active) {
        if (this.isDetached()) return;
        // Code 31 must resolve to IntShortFlagMessage, because the cast would fail otherwise.
        // PlayerActionRegistry holds that mapping.
        IntShortFlagMessage msg = (IntShortFlagMessage) this.createMessage((short) 31);
        msg.id = id;
        msg.level = level;
        msg.active = active;
        this.send(msg);
    }

    @Override
    public final void setRange(int index, int count) {
        if (this.isDetached()) return;
        IntPairMessage msg = (IntPairMessage) this.createMessage((short) 32);
        msg.index = index;
        msg.count = count;
        this.send(msg);
    }

    @Override
    public final void hideItem(byte state) {
        if (this.isDetached()) return;
        ByteFlagMessage msg = (ByteFlagMessage) this.createMessage((short) 33);
        msg.state = state;
        this.send(msg);
    }
}
