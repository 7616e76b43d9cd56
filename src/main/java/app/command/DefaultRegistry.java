/*
 * Registers no message codes, because its descriptor array has length zero.
 */
package app.command;

import pka.callback.SlotDescriptor;

public final class DefaultRegistry {

    public static SlotDescriptor[] descriptors = new SlotDescriptor[0];
}
