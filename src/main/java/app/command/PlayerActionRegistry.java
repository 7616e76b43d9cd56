/*
 * Maps codes 28 to 33 to the six message classes that PlayerActionSender creates. Each entry
 * passes -1 as its third argument.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class PlayerActionRegistry {

    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{
    new SlotDescriptor((short) 28, PlayerIdleMessage.class, -1),
    new SlotDescriptor((short) 29, ByteValueMessage.class, -1),
    new SlotDescriptor((short) 30, IntMessage.class, -1),
    new SlotDescriptor((short) 31, IntShortFlagMessage.class, -1),
    new SlotDescriptor((short) 32, IntPairMessage.class, -1),
    new SlotDescriptor((short) 33, ByteFlagMessage.class, -1)};
}
