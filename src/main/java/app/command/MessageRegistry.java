package app.command;

import pka.callback.SlotDescriptor;

/**
 * Registry of the message types delivered to {@code StateCommands}.
 */
public final class MessageRegistry {

    /** Descriptors pairing each message code with its message class. */
    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{

            new SlotDescriptor((short) 0x30, SpeedCommand.class, -1),
            new SlotDescriptor((short) 0x31, ValueMessage.class, 200),
            new SlotDescriptor((short) 0x32, ShortStatusMessage.class, 10),
            new SlotDescriptor((short) 0x33, StatusMessage.class, 40),
            new SlotDescriptor((short) 0x34, ExtendedStatusMessage.class, 10),
            new SlotDescriptor((short) 0x35, ChannelMessage.class, 10),
            new SlotDescriptor((short) 0x36, HeartbeatMessage.class, -1)
    };
}
