/*
 * Turns ValueCommands calls into packets with codes 55 to 64 and sends them through the
 * ProxyChannel it extends. Each method does nothing while isDetached reports true; otherwise it
 * asks createMessage for the packet registered under its code in ValueRegistry, casts it, fills
 * the fields from the arguments and calls send. The class itself is not final, but every method
 * here is, so subclasses cannot change how a call becomes a packet.
 */
package app.command;

import com.quavezo.robotic.net.ProxyChannel;
import com.quavezo.robotic.remote.command.ValueCommands;
import pka.util.ringbuffer.ShortRingBuffer;

public class ValueSender extends ProxyChannel implements ValueCommands {

    @Override
    public final void setIntPair(int first, int second) {
        // The detached check comes before createMessage, so no message object is requested while
        // detached.
        if (!isDetached()) {
            IntPairPacket message = (IntPairPacket) createMessage((short) 55);
            message.first = first;
            message.second = second;
            send(message);
        }
    }

    @Override
    public final void setIntPairFlag(int row, int column, boolean value) {
        if (!isDetached()) {
            IntPairFlagPacket message = (IntPairFlagPacket) createMessage((short) 56);
            // The row and column arguments go into tileRow and tileColumn, and the boolean goes
            // into visible.
            message.tileRow = row;
            message.tileColumn = column;
            message.visible = value;
            send(message);
        }
    }

    @Override
    public final void setText(String token) {
        if (!isDetached()) {
            StringPacket message = (StringPacket) createMessage((short) 57);
            // Stores the caller's string reference; no copy or check is made here.
            message.text = token;
            send(message);
        }
    }

    @Override
    public final void setByte(byte value) {
        if (!isDetached()) {
            BytePacket message = (BytePacket) createMessage((short) 58);
            message.value = value;
            send(message);
        }
    }

    @Override
    public final void setByteValue(byte index, int value) {
        if (!isDetached()) {
            BytePairPacket message = (BytePairPacket) createMessage((short) 59);
            message.index = index;
            message.value = value;
            send(message);
        }
    }

    @Override
    public final void setEnabled(boolean value) {
        if (!isDetached()) {
            FlagPacket message = (FlagPacket) createMessage((short) 60);
            message.enabled = value;
            send(message);
        }
    }

    @Override
    public final void setIntFlag(int count, boolean value) {
        if (!isDetached()) {
            CountFlagPacket message = (CountFlagPacket) createMessage((short) 61);
            message.count = count;
            message.enabled = value;
            send(message);
        }
    }

    @Override
    public final void clearByteValue(byte index, int amount) {
        if (!isDetached()) {
            SecondByteIntPacket message = (SecondByteIntPacket) createMessage((short) 62);
            // The index argument is stored in the packet's slot field.
            message.slot = index;
            message.amount = amount;
            send(message);
        }
    }

    @Override
    public final void toggleByteValue(byte mode, int amount) {
        if (!isDetached()) {
            ByteIntPacket message = (ByteIntPacket) createMessage((short) 63);
            message.mode = mode;
            message.amount = amount;
            send(message);
        }
    }

    @Override
    public final void setLayout(boolean enabled, int hp,
                                int maxHp, int mp,
                                int maxMp, int attack,
                                int defense, ShortRingBuffer target,
                                ShortRingBuffer source) {
        if (!isDetached()) {
            // Code 64 is the last entry in ValueRegistry, and this cast must match the class
            // registered for it.
            StateSnapshotPacket message = (StateSnapshotPacket) createMessage((short) 64);
            message.enabled = enabled;
            message.hp = hp;
            message.maxHp = maxHp;
            message.mp = mp;
            message.maxMp = maxMp;
            message.attack = attack;
            message.defense = defense;
            // target and source are assigned by reference, so the message shares the caller's
            // buffers. CommandSender.setObject, by contrast, copies into the packet's own buffer.
            message.target = target;
            message.source = source;
            send(message);
        }
    }
}
