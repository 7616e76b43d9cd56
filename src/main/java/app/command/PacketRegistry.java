/*
 * Pairs codes 68 to 74 with their packet classes. CommandSender's createMessage codes and casts,
 * and each packet's code() result, must agree with these entries.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class PacketRegistry {
    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{new SlotDescriptor((short) 68, AxisPacket.class, -1), new SlotDescriptor((short) 69, AxisTrimPacket.class, -1), new SlotDescriptor((short) 70, BufferPacket.class, -1), new SlotDescriptor((short) 71, ConfigPacket.class, -1), new SlotDescriptor((short) 72, ButtonPacket.class, -1), new SlotDescriptor((short) 73, TablePacket.class, -1), new SlotDescriptor((short) 74, ShortPacket.class, -1)};
}
