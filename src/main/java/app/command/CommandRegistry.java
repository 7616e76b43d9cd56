/*
 * Holds one array that pairs each GridCommands message code, 0x0 through 0x14, with the message
 * class for that code. PathCommand, RangeCommand, MoveCommand, SetPositionCommand, ResetCommand,
 * ParamCommand, StartCommand and ClearCommand each return the same number from code().
 * RobotCommandSender asks for its messages by these same codes.
 */
package app.command;

import pka.callback.SlotDescriptor;

/**
 * Registry that maps message codes to the message classes handled by {@code GridCommands}.
 */
public final class CommandRegistry {

    /**
     * Keep each code unique and equal to its class's code(). RobotCommandSender casts the message
     * it gets for a code to the class listed against that code here, so a mismatch fails with
     * ClassCastException at that cast. Every entry passes -1 as its third argument.
     */
    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{

            new SlotDescriptor((short) 0x0, SelectPacket.class, -1),
            new SlotDescriptor((short) 0x1, ReleasePacket.class, -1),
            new SlotDescriptor((short) 0x2, SetValuePacket.class, -1),
            new SlotDescriptor((short) 0x3, SetSlotMaskPacket.class, -1),
            new SlotDescriptor((short) 0x4, SetCountPacket.class, -1),
            new SlotDescriptor((short) 0x5, SetMarkPacket.class, -1),
            new SlotDescriptor((short) 0x6, SetRangePacket.class, -1),
            new SlotDescriptor((short) 0x7, PathCommand.class, -1),
            new SlotDescriptor((short) 0x8, RangeCommand.class, -1),
            new SlotDescriptor((short) 0x9, MoveCommand.class, -1),
            new SlotDescriptor((short) 0xA, SetPositionCommand.class, -1),
            new SlotDescriptor((short) 0xB, ResetCommand.class, -1),
            new SlotDescriptor((short) 0xC, ParamCommand.class, -1),
            new SlotDescriptor((short) 0xD, SetTimerPacket.class, -1),
            new SlotDescriptor((short) 0xE, SetFocusPacket.class, -1),
            new SlotDescriptor((short) 0xF, StartCommand.class, -1),
            new SlotDescriptor((short) 0x10, ResetPacket.class, -1),
            new SlotDescriptor((short) 0x11, ClearCommand.class, -1),
            new SlotDescriptor((short) 0x12, SetPositionPacket.class, -1),
            new SlotDescriptor((short) 0x13, SetIndexPacket.class, -1),
            new SlotDescriptor((short) 0x14, SetNamePacket.class, -1),
    };
}
