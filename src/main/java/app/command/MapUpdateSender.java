package app.command;

import com.quavezo.robotic.net.ChannelRelay;
import com.quavezo.robotic.remote.command.IntCommands;

/**
 * Turns each IntCommands call into a map update message and sends it through the inherited
 * ChannelRelay. Each method creates the message registered for its code, copies the arguments into
 * it and sends it. No isDetached check appears here.
 */
public final class MapUpdateSender extends ChannelRelay implements IntCommands {

    @Override
    public final void setArray(int mapId, int count, int[] entries) {
        IntArrayMessage msg = (IntArrayMessage) this.createMessage((short) 65);
        msg.mapId = mapId;
        msg.count = count;
        // The caller's array reference is stored as it is. Changing that array before the message
        // is written could change what gets sent.
        msg.entries = entries;
        this.send(msg);
    }

    @Override
    public final void setPair(int mapX, int mapY) {
        PositionMessage msg = (PositionMessage) this.createMessage((short) 66);
        msg.mapX = mapX;
        msg.mapY = mapY;
        this.send(msg);
    }

    @Override
    public final void setPalette(int mapId, byte posX, byte posY, byte direction, byte speed, byte flags) {
        // Code 67 must resolve to ExtendedPositionMessage, because the cast would fail otherwise.
        // MapUpdateRegistry holds that mapping.
        ExtendedPositionMessage msg = (ExtendedPositionMessage) this.createMessage((short) 67);
        msg.mapId = mapId;
        msg.posX = posX;
        msg.posY = posY;
        msg.direction = direction;
        msg.speed = speed;
        msg.flags = flags;
        this.send(msg);
    }
}
