/*
 * Maps codes 65, 66 and 67 to the three map update message classes. The third arguments are 1, 500
 * and 100, passed as given.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class MapUpdateRegistry {

    public static SlotDescriptor[] descriptors = new SlotDescriptor[]{
    new SlotDescriptor((short) 65, IntArrayMessage.class, 1),
    new SlotDescriptor((short) 66, PositionMessage.class, 500),
    new SlotDescriptor((short) 67, ExtendedPositionMessage.class, 100)};
}
