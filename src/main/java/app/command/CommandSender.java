/*
 * Turns ShortByteCommands calls into packets with codes 68 to 74 and pushes them through the
 * ChannelRelay it extends. Each method asks createMessage for the packet registered under a fixed
 * code, casts it to the matching class, copies its arguments into the fields and calls send; the
 * packet's onValue later replays the same call. The code in each createMessage call and the cast
 * must match the pairs in PacketRegistry, otherwise the cast fails.
 */
package app.command;

import com.quavezo.robotic.net.ChannelRelay;
import com.quavezo.robotic.remote.command.ShortByteCommands;
import pka.util.array.IndexFinder;
import pka.util.ringbuffer.ShortRingBuffer;

public final class CommandSender extends ChannelRelay implements ShortByteCommands {

    @Override
    public final void setTriple(short type, byte first, byte second, byte third) {
        AxisPacket message = (AxisPacket) createMessage((short) 68);
        message.address = type;
        message.pitch = first;
        message.roll = second;
        message.yaw = third;
        send(message);
    }

    @Override
    public final void clearTriple(short type, byte first, byte second, byte third) {
        AxisTrimPacket message = (AxisTrimPacket) createMessage((short) 69);
        message.address = type;
        message.trimPitch = first;
        message.trimRoll = second;
        message.trimYaw = third;
        send(message);
    }

    @Override
    public final void setBytes(short type, byte value, byte[] extra) {
        BufferPacket message = (BufferPacket) createMessage((short) 70);
        message.address = type;
        message.flag = value;
        // Copies into the message's own four-byte payload rather than storing the caller's array.
        IndexFinder.copy(extra, message.payload);
        send(message);
    }

    @Override
    public final void setShortByteBytes(short type, byte value, short extra, byte flags) {
        ConfigPacket message = (ConfigPacket) createMessage((short) 71);
        message.address = type;
        message.mode = value;
        message.duration = extra;
        message.flags = flags;
        send(message);
    }

    @Override
    public final void setQuad(short type, byte value, byte extra, byte index, byte flags) {
        ButtonPacket message = (ButtonPacket) createMessage((short) 72);
        message.address = type;
        message.mode = value;
        message.speed = extra;
        // The index parameter goes into duration, which ButtonPacket.onValue passes back in the
        // same fourth position.
        message.duration = index;
        message.flags = flags;
        send(message);
    }

    @Override
    public final void setObject(short type, ShortRingBuffer table) {
        TablePacket message = (TablePacket) createMessage((short) 73);
        message.address = type;
        // Copies the caller's buffer into the message's preallocated table instead of sharing it.
        message.table.copyFrom(table);
        send(message);
    }

    @Override
    public final void setShortByte(short type, byte value, short extra) {
        ShortPacket message = (ShortPacket) createMessage((short) 74);
        message.address = type;
        message.mode = value;
        message.value = extra;
        send(message);
    }
}
