/*
 * Maps codes 40, 41 and 42 to the three chat message classes that ChatSender creates. Every entry
 * passes -1 as its third argument.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class ChatRegistry {

    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{
    new SlotDescriptor((short) 40, ChatNameMessage.class, -1),
    new SlotDescriptor((short) 41, ObjectMessage.class, -1),
    new SlotDescriptor((short) 42, ChatTextMessage.class, -1)};
}
