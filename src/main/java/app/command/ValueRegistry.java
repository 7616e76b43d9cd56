/*
 * Pairs codes 55 to 64 with the packet classes ValueSender builds, one entry per ValueSender
 * method. Each createMessage code and cast in ValueSender must match an entry here, and each
 * packet's code() must return the same number.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class ValueRegistry {
    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{new SlotDescriptor((short) 55, IntPairPacket.class, -1), new SlotDescriptor((short) 56, IntPairFlagPacket.class, -1), new SlotDescriptor((short) 57, StringPacket.class, -1), new SlotDescriptor((short) 58, BytePacket.class, -1), new SlotDescriptor((short) 59, BytePairPacket.class, -1), new SlotDescriptor((short) 60, FlagPacket.class, -1), new SlotDescriptor((short) 61, CountFlagPacket.class, -1), new SlotDescriptor((short) 62, SecondByteIntPacket.class, -1), new SlotDescriptor((short) 63, ByteIntPacket.class, -1), new SlotDescriptor((short) 64, StateSnapshotPacket.class, -1)};
}
