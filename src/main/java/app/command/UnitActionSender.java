package app.command;

import com.quavezo.robotic.ui.lab.path.step.Movement;
import com.quavezo.robotic.remote.command.ExtendedCommands;

/**
 * Adds the six ExtendedCommands calls, codes 34 to 39, on top of the codes 28 to 33 it inherits
 * from PlayerActionSender. Each method returns early while detached. Otherwise it creates the
 * message registered for its code, copies the arguments and sends it.
 */
public final class UnitActionSender extends PlayerActionSender implements ExtendedCommands {

    @Override
    public final void setDetails(int unitId, byte kind, Movement target, byte rank, byte level, byte stance, byte mode) {
        // While detached, the method returns before createMessage, so no message is created or
        // sent.
        if (this.isDetached()) return;
        // Code 34 must resolve to UnitMoveMessage, because the cast would fail otherwise.
        // UnitActionRegistry holds that mapping.
        UnitMoveMessage msg = (UnitMoveMessage) this.createMessage((short) 34);
        msg.unitId = unitId;
        msg.kind = kind;
        // The Movement reference is stored without a copy being made here, and is serialized
        // later, when the message is written.
        msg.target = target;
        msg.rank = rank;
        msg.level = level;
        msg.stance = stance;
        msg.mode = mode;
        this.send(msg);
    }

    @Override
    public final void setShort(short value) {
        if (this.isDetached()) return;
        ShortMessage msg = (ShortMessage) this.createMessage((short) 35);
        msg.value = value;
        this.send(msg);
    }

    @Override
    public final void setFlag(byte value) {
        if (this.isDetached()) return;
        ByteMessage msg = (ByteMessage) this.createMessage((short) 36);
        msg.value = value;
        this.send(msg);
    }

    @Override
    public final void clearFlag(byte value) {
        if (this.isDetached()) return;
        ByteCommandMessage msg = (ByteCommandMessage) this.createMessage((short) 37);
        msg.value = value;
        this.send(msg);
    }

    @Override
    public final void clearShort(short value) {
        if (this.isDetached()) return;
        ShortCommandMessage msg = (ShortCommandMessage) this.createMessage((short) 38);
        msg.value = value;
        this.send(msg);
    }

    @Override
    public final void toggleFlag(byte flag) {
        if (this.isDetached()) return;
        // Code 39 pairs with ActionByteMessage in UnitActionRegistry.
        ActionByteMessage msg = (ActionByteMessage) this.createMessage((short) 39);
        msg.flag = flag;
        this.send(msg);
    }
}
