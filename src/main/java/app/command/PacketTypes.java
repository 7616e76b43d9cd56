/*
 * Registry mapping packet codes 21 through 27 to their classes, each with -1 as the third
 * argument. Each code must equal the class's own code() value and the code GameClient passes for
 * it.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class PacketTypes {
    public static SlotDescriptor[] packetTypes;

    static {
        PacketTypes.packetTypes = new SlotDescriptor[] {new SlotDescriptor((short) 21, SetFlagsPacket.class, -1), new SlotDescriptor((short) 22, SetCellPacket.class, -1), new SlotDescriptor((short) 23, SetRectPacket.class, -1), new SlotDescriptor((short) 24, PausePacket.class, -1), new SlotDescriptor((short) 25, SetPointPacket.class, -1), new SlotDescriptor((short) 26, HidePacket.class, -1), new SlotDescriptor((short) 27, SetTitlePacket.class, -1)};
    }

    public PacketTypes() {
        super();
    }
}
