/*
 * Maps codes 34 to 39 to the messages that UnitActionSender creates. Code 34 passes 200 as its
 * third argument, and the rest pass -1.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class UnitActionRegistry {

    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{
    new SlotDescriptor((short) 34, UnitMoveMessage.class, 200),
    new SlotDescriptor((short) 35, ShortMessage.class, -1),
    new SlotDescriptor((short) 36, ByteMessage.class, -1),
    new SlotDescriptor((short) 37, ByteCommandMessage.class, -1),
    new SlotDescriptor((short) 38, ShortCommandMessage.class, -1),
    new SlotDescriptor((short) 39, ActionByteMessage.class, -1)};
}
