/*
 * Lists the codes 43 to 47 with the packet class registered for each; ModeSender's createMessage
 * calls and casts depend on this pairing.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class ModeRegistry {
    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{new SlotDescriptor((short) 43, ModePacket.class, -1), new SlotDescriptor((short) 44, GearPacket.class, -1), new SlotDescriptor((short) 45, PowerPacket.class, -1), new SlotDescriptor((short) 46, SpeedPacket.class, -1), new SlotDescriptor((short) 47, ZonePacket.class, -1)};
}
