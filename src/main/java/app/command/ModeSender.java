/*
 * Turns ByteCommands calls into packets with codes 43 to 47 and sends them through the
 * PlayerActionSender it extends. Every method first checks isDetached and, when detached, returns
 * without building or sending anything, so the call is dropped silently.
 */
package app.command;

import com.quavezo.robotic.remote.command.ByteCommands;

public final class ModeSender extends PlayerActionSender implements ByteCommands {

    @Override
    public final void setValueFlag(byte key, boolean value) {
        if (!isDetached()) {
            // The cast relies on createMessage returning the class ModeRegistry pairs with code
            // 43; each later method follows the same code-to-class pattern.
            ModePacket message = (ModePacket) createMessage((short) 43);
            message.mode = key;
            message.enabled = value;
            send(message);
        }
    }

    @Override
    public final void setValue(byte value) {
        if (!isDetached()) {
            GearPacket message = (GearPacket) createMessage((short) 44);
            message.gear = value;
            send(message);
        }
    }

    @Override
    public final void clearValue(byte value) {
        if (!isDetached()) {
            PowerPacket message = (PowerPacket) createMessage((short) 45);
            message.power = value;
            send(message);
        }
    }

    @Override
    public final void toggleValue(byte value) {
        if (!isDetached()) {
            SpeedPacket message = (SpeedPacket) createMessage((short) 46);
            message.speed = value;
            send(message);
        }
    }

    @Override
    public final void resetValue(byte value) {
        if (!isDetached()) {
            ZonePacket message = (ZonePacket) createMessage((short) 47);
            message.zone = value;
            send(message);
        }
    }
}
